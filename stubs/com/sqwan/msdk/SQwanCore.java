// Stand-in for the platform's sign-in and payment SDK, which can't be had here. Init succeeds,
// login and account change make a new account each time, pay never pays, and every other call
// is logged under the tag "SQwanCore". The three listeners the SDK's own screens would fire are
// kept in public fields, so that a run can fire them.
package com.sqwan.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class SQwanCore {
	private static final String TAG = "SQwanCore";
	private static SQwanCore sInstance = null;
	private String mAppKey = "";
	private int mAccounts = 0;

	public SQResultListener switchAccountListener;
	public SQResultListener backToGameLoginListener;
	public IScreenshotListener screenshotListener;

	public static SQwanCore getInstance() {
		if (sInstance == null) {
			sInstance = new SQwanCore();
		}
		return sInstance;
	}

	public void init(Activity activity, String appKey, SQResultListener listener) {
		Log.i(TAG, "init appKey=" + appKey);
		mAppKey = appKey;
		listener.onSuccess(new Bundle());
	}

	public void login(Activity activity, SQResultListener listener) {
		mAccounts++;
		Bundle bundle = new Bundle();
		bundle.putString("token", UUID.randomUUID().toString());
		bundle.putString("gid", String.valueOf(Math.abs(mAppKey.hashCode() % 100000)));
		bundle.putString("pid", String.valueOf(100000 + mAccounts));
		Log.i(TAG, "login pid=" + bundle.getString("pid"));
		listener.onSuccess(bundle);
	}

	public void changeAccount(Activity activity, SQResultListener listener) {
		Log.i(TAG, "changeAccount");
		login(activity, listener);
	}

	public void pay(Context context, String orderId, String productName, String coinName, String serverId, String serverName,
			String ext, String roleId, String roleName, int roleLevel, float money, int radio, SQResultListener listener) {
		Log.i(TAG, "pay orderId=" + orderId + " money=" + money + " product=" + productName);
		listener.onFailture(-1, "payment is not available in the stand-in");
	}

	public void setSwitchAccountListener(SQResultListener listener) {
		switchAccountListener = listener;
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		backToGameLoginListener = listener;
	}

	public void setScreenshotListener(IScreenshotListener listener) {
		screenshotListener = listener;
	}

	public void creatRoleInfo(HashMap<String, String> infos) {
		Log.i(TAG, "creatRoleInfo " + infos);
	}

	public void upgradeRoleInfo(HashMap<String, String> infos) {
		Log.i(TAG, "upgradeRoleInfo " + infos);
	}

	public void submitRoleInfo(HashMap<String, String> infos) {
		Log.i(TAG, "submitRoleInfo " + infos);
	}

	public void onStart() {
		Log.i(TAG, "onStart");
	}

	public void onRestart() {
		Log.i(TAG, "onRestart");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onStop() {
		Log.i(TAG, "onStop");
	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
	}
}
