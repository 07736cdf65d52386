// Stand-in for the platform SDK's screenshot hook (the real SDK can't be had here).
package com.sqwan.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener {
	Bitmap createScreenshot();
}
