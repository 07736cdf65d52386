/*
 * Adapts the framework analytics interface to the SQwanCore SDK, where only the two-argument
 * logEvent does any work and the other interface methods are empty or return null. logEvent copies
 * role fields from the event table into static fields, then for three event ids builds a role-info
 * map and passes it to the SDK call that matches the event. The constructor stores the context and
 * this instance in static fields, so the most recently constructed instance replaces any earlier
 * one.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sqwan.msdk.SQwanCore;

import java.util.HashMap;
import java.util.Hashtable;

public class AnalyticsWan37 implements InterfaceAnalytics {
	private static final String TAG = "AnalyticsWan37";
	private static Activity mActivity = null;
	private static InterfaceAnalytics mAnalyticsInterface = null;
	private static Context mContext;
	/**
	 * These fields hold the role values from the latest logEvent call and are shared by all
	 * instances.
	 */
	static private String Role_Name = ""; // 游戏角色的名字",
	static private String Server_Name = ""; // 游戏服务器名称",
	static private String Role_Grade = ""; // 游戏角色的等级",
	static private String Vip_Lv = ""; // vip等级",
	static private String Server_Id = ""; // 所在服务器的ID",
	static private String Role_Id = ""; // 角色ID,
	static private String Time_Stamp = ""; // 角色创建时间
	private static String roleLevel;

	public AnalyticsWan37(Context context) {
		mContext = (Activity) context;
		mAnalyticsInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}

	@Override
	public void startSession() {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void setSessionContinueMillis(int milliSeconds) {
	}

	@Override
	public void setCaptureUncaughtException(boolean enabled) {
	}

	@Override
	public void setDebugMode(boolean enabled) {
	}

	@Override
	public void logError(String errorId, String message) {
	}

	@Override
	public void logEvent(String eventId) {
	}

	@Override
	public void logEvent(String eventId, Hashtable<String, String> events) {
		Log.d(TAG, "logEvent(String, Hashtable) invoked!");
		Log.d(TAG, "eventId = " + eventId);
		Log.d(TAG, "events = " + events);
		
		// Every call overwrites all seven fields, with null when a key is absent, because
		// Hashtable.get returns null for a missing key; events must not be null.
		Role_Name = events.get("game_user_name");
		Server_Name = events.get("server_name");
		Role_Grade = events.get("level");
		Vip_Lv = events.get("vip_level");
		Server_Id = events.get("server_id");
		Role_Id = events.get("game_user_id");
		Time_Stamp = events.get("timestamp");
		Log.d(TAG, "setGameUserInfo_ready");
		Log.d(TAG, "Role_Name---->" + Role_Name);
		Log.d(TAG, "Server_Name---->" + Server_Name);
		Log.d(TAG, "Role_Grade---->" + Role_Grade);
		Log.d(TAG, "Vip_Lv---->" + Vip_Lv);
		Log.d(TAG, "Server_Id---->" + Server_Id);
		Log.d(TAG, "Role_Id---->" + Role_Id);
		Log.d(TAG, "Time_Stamp---->" + Time_Stamp);
		// Only these three ids reach the SDK; any other id only updates the fields and logs.
		// eventId must not be null, because equals is called on it.
		if (eventId.equals("completed_login") || eventId.equals("completed_registration") || eventId.equals("user_update")) {
			HashMap<String, String> infos = new HashMap<String, String>();
			infos.put("serverId", Server_Id);
			infos.put("serverName", Server_Name);
			infos.put("roleId", Role_Id);
			infos.put("roleName", Role_Name);
			infos.put("roleLevel", Role_Grade);
			// balance and partyName are sent as null and roleLevelMTime as the fixed string -1;
			// every other value comes from the fields just set.
			infos.put("balance", null);
			infos.put("partyName", null);
			infos.put("vipLevel", Vip_Lv);
			infos.put("roleCTime", Time_Stamp);
			infos.put("roleLevelMTime", "-1");
			// Registration creates the role, user_update reports a level change and login submits
			// the role; exactly one branch runs, because the outer check admits only these three
			// ids.
			if (eventId.equals("completed_registration")) {
				SQwanCore.getInstance().creatRoleInfo(infos);
				Log.d(TAG, "----->创建角色_end");
			} else if (eventId.equals("user_update")) {
				SQwanCore.getInstance().upgradeRoleInfo(infos);
				Log.d(TAG, "----->角色升级_end");
			} else if (eventId.equals("completed_login")) {
				SQwanCore.getInstance().submitRoleInfo(infos);
				Log.d(TAG, "----->角色登录或切换_end");
			}
		}
	}

	private void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	@Override
	public void logTimedEventBegin(String eventId) {
	}

	@Override
	public void logTimedEventEnd(String eventId) {
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getPluginId() {
		return null;
	}

}
