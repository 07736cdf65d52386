package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The developer info and the SDK server's addresses from the settings file.
 */
public class Wrapper {
	public static Hashtable<String, String> getDeveloperInfo() {
		Hashtable<String, String> cpInfo = new Hashtable<String, String>();
		cpInfo.put("AppKey", PluginWrapper.getSetting("AppKey"));
		cpInfo.put("coin_name", PluginWrapper.getSetting("coin_name"));
		return cpInfo;
	}

	public static String getSDKParm_r_order_url(String pluginName) {
		return PluginWrapper.getSetting(pluginName + ".r_order_url");
	}

	public static String getSDKParm_r_nofify_url(String pluginName) {
		return PluginWrapper.getSetting(pluginName + ".r_nofify_url");
	}

	/**
	 * The "data" object of an SDK server reply whose status is "ok"; any other reply throws.
	 */
	static JSONObject successData(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		if (!"ok".equals(json.optString("status"))) {
			throw new JSONException("not a success: " + response);
		}
		return json.getJSONObject("data");
	}

	/**
	 * Pairs the keys with the values in order; a null value is sent as "".
	 */
	static Hashtable<String, String> toTable(String[] keys, String[] values) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < keys.length; i++) {
			table.put(keys[i], values[i] == null ? "" : values[i]);
		}
		return table;
	}
}
