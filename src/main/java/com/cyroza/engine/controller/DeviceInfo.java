/*
 * Reads device identifiers through the system services reachable from the stored Context: the
 * Wi-Fi MAC address, the telephony subscriber and device ids, the secure Android id and the build
 * serial. getUdid concatenates the device id, the Android id and the serial, and returns the MD5
 * hash of that text.
 */
package com.cyroza.engine.controller;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ptcommon.utils.PTMD5Util;

public class DeviceInfo {

	private Context mContext;

	public DeviceInfo(Context context) {
		mContext = context;
	}

	public String getMAddress() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// The connection info is read again on each call; nothing is cached.
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public String getSubscriberId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getSubscriberId(); // 获取唯一的用户ID,国际移动用户识别码
	}

	public String getDId() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		return tm.getDeviceId();// 获得智能设备唯一编号
	}

	public String getUdid() {
		// Below GINGERBREAD the literal NO_SERIAL takes the serial's place, the same choice
		// getSerial makes.
		return PTMD5Util.md5(getDId() + getAId() + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL"));
	}

	public String getAId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getSerial() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL";
	}
}
