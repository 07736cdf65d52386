/*
 * The constructor reads the developer info on the calling thread, so PluginWrapper.init must
 * already have run. It then posts the SDK setup to the main thread, where both login-callback
 * outcomes go to actionResult. actionResult logs each result and passes it to the static listener,
 * which every instance shares; a result that arrives while no listener is set is only logged. The
 * id and version queries defer to the Wan37Wrapper singleton.
 */
package com.peltetra.framework;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * User adapter: sets up the platform SDK like the payment adapter, and hands user results (init,
 * account switch) to the game's user listener.
 */
public class UserWan37 implements InterfaceUser {
	private static final String LOG_TAG = "UserWan37";

	public interface ActionListener {
		void onActionResult(int code, String msg);
	}

	private static ActionListener mListener = null;

	public static void setActionListener(ActionListener listener) {
		mListener = listener;
	}

	public UserWan37(final Context context) {
		final Hashtable<String, String> cpInfo = Wrapper.getDeveloperInfo();
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ILoginCallback listener = new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						actionResult(code, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(code, msg);
					}
				};
				// Passes this instance as the user plug-in, under the name "UserWan37".
				Wan37Wrapper.getInstance().initSDK(context, "UserWan37", cpInfo, UserWan37.this, listener);
			}
		});
	}

	public static void actionResult(int code, String msg) {
		Log.d(LOG_TAG, "actionResult(" + code + ", " + msg + ") invoked!");
		if (mListener != null) {
			mListener.onActionResult(code, msg);
		}
	}

	@Override
	public String getPluginId() {
		return Wan37Wrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return Wan37Wrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return Wan37Wrapper.getInstance().getSDKVersion();
	}
}
