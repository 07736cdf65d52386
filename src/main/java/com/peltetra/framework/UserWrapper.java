/*
 * Builds the access-token request table, posts it to the login_url setting and turns the server's
 * reply into login user data.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpClient;
import com.peltetra.Util.SdkHttpListener;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The login's exchange with the SDK server.
 */
public class UserWrapper {
	/**
	 * Values are matched to these keys by position, so callers must pass them in this order;
	 * toTable throws if it gets fewer values than keys and ignores any extra values.
	 */
	private static final String[] ACCESS_TOKEN_KEYS = {"sdkserver_name", "token", "refresh_token", "pid", "nickname", "user_type",
			"custom_data", "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3"};

	public static Hashtable<String, String> getAccessTokenInfo(String... values) {
		return Wrapper.toTable(ACCESS_TOKEN_KEYS, values);
	}

	public static void getAccessToken(Context context, Hashtable<String, String> codeInfo, SdkHttpListener listener) {
		SdkHttpClient.post(PluginWrapper.getSetting("login_url"), codeInfo, listener);
	}

	/**
	 * The user data of a success reply, or null for any other reply.
	 */
	public static LoginCallbackDataInfo handlerLoginDataFromServer(String response) {
		// Any failure gives null, e.g. an "ok" reply whose data has no pid_prefix.
		try {
			JSONObject data = Wrapper.successData(response);
			LoginCallbackDataInfo info = new LoginCallbackDataInfo();
			info.pid = data.getString("pid");
			info.pid_prefix = data.getString("pid_prefix");
			info.user_type = data.getString("user_type");
			return info;
		} catch (Exception e) {
			return null;
		}
	}
}
