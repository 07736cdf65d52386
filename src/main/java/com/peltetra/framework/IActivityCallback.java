/*
 * MainActivity calls each method only while a callback is registered, right after its own super
 * call, except onBackPressed, which runs before it.
 */
package com.peltetra.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Host Activity events that a plug-in receives once it registers with PluginWrapper.
 */
public interface IActivityCallback {
	/**
	 * Gets the host's Bundle as it is, which is null on a fresh start.
	 */
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onWindowFocusChanged(boolean hasFocus);

	void onConfigurationChanged(Configuration newConfig);

	void onSaveInstanceState(Bundle outState);

	void onBackPressed();
}
