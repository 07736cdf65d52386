/*
 * Holds process-wide static state: the settings that init loads from an assets properties file,
 * and the single activity callback that the host forwards events to. Until init has loaded the
 * file, every getSetting lookup returns null.
 */
package com.peltetra.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The framework's core: the settings read from the assets, the main thread, and the host
 * Activity's callback.
 */
public class PluginWrapper {
	private static final String LOG_TAG = "PluginWrapper";
	private static final String SETTINGS_FILE = "sdk_config.properties";
	private static final Properties sSettings = new Properties();
	private static IActivityCallback sActivityCallback = null;

	public static void init(Context context) {
		try {
			InputStream in = context.getAssets().open(SETTINGS_FILE);
			// The UTF-8 reader lets values hold non-ASCII text, which load on a bare stream would
			// read as ISO-8859-1.
			sSettings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot read " + SETTINGS_FILE, e);
		}
	}

	public static String getSetting(String key) {
		return sSettings.getProperty(key);
	}

	public static String getSuportPluginId(String className) {
		// The key is the class name plus a suffix, e.g. "UserWan37" looks up "UserWan37.PluginId".
		return getSetting(className + ".PluginId");
	}

	public static String getSuportPluginname(String className) {
		return getSetting(className + ".PluginName");
	}

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	public static IActivityCallback getActivityCallback() {
		return sActivityCallback;
	}
}
