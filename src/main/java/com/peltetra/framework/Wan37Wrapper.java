/*
 * Connects the framework's plugin layer to the SQwanCore SDK. It initializes the SDK once,
 * forwards activity lifecycle events to it, and runs login and account switching on the main
 * thread. After a login or switch, it exchanges the SDK's token for server login data through
 * UserWrapper.getAccessToken; that data fills the user id, prefix and type. The r_ fields written
 * by the SDK callbacks are read later by getAccessToken, and the listener stored by userLogin is
 * reused by accountSwitch. initSDK must run first, because every SDK call casts the stored context
 * to an Activity.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.util.Hashtable;

public class Wan37Wrapper {
	private static Wan37Wrapper mInstance = null;

	/**
	 * Lazily created singleton: the first call builds the instance and later calls return that
	 * same object.
	 */
	public static Wan37Wrapper getInstance() {
		if (mInstance == null) {
			mInstance = new Wan37Wrapper();
		}
		return mInstance;
	}

	private static final String LOG_TAG = "Wan37Wrapper";
	private final String SDK_VERSION = "3.0.0";
	private final String PLUGIN_VERSION = "2.0.0_3.0.0";

	private String mPluginId;
	private String mPluginName;
	private String coinName;
	private String mClassName;
	private boolean mDebug = false;

	private Context mContext = null;
	private boolean isLogined = false;
	private boolean isInited = false;
	private String sUid = "";
	private String userIDPrefix = "";
	private String userType = "";
	private InterfaceUser mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;

	/**
	 * Set to the plugin name in initSDK and sent as the server name in each access-token request.
	 */
	private String r_sdkserver_name = "";

	/**
	 * Within this class, only r_token, r_pid and r_nickname are ever assigned, by the login and
	 * account-switch callbacks; the other r_ fields keep these defaults. All thirteen values are
	 * passed in a fixed order to UserWrapper.getAccessTokenInfo.
	 */
	private String r_token = "";
	private String r_refresh_token = "";
	private String r_pid = "";
	private String r_nickname = "";
	private String r_userType = "1";
	private String r_customData = "";
	private String r_login_time = "";
	private String r_sign = "";
	private String r_platform_sdk_data = "";
	private String r_ext1 = "";
	private String r_ext2 = "";
	private String r_ext3 = "";
	/**
	 * Written by userLogin and read by accountSwitch, so a switched account's login result goes to
	 * the listener from the last userLogin call.
	 */
	public static ILoginCallback mlistener;

	/**
	 * The adapter is recorded before the isInited check, so a second call can still register the
	 * other adapter kind. The method returns true on every call; the real init result arrives
	 * later through listener, with code 0 for success and 1 for failure.
	 */
	public boolean initSDK(Context context, String className, final Hashtable<String, String> cpInfo, Object adapter, final ILoginCallback listener){
		if (adapter instanceof InterfaceUser) {
			mUserAdapter = (InterfaceUser) adapter;
		} else if (adapter instanceof InterfaceIAP) {
			mIAPAdapter = (InterfaceIAP) adapter;
		}
		if (isInited)
			return isInited;
		// The flag is set before the asynchronous SDK init finishes, so even after an init
		// failure, later calls return early without starting init again.
		isInited = true;
		mContext = context;
		mClassName = className;
		mPluginId = PluginWrapper.getSuportPluginId(mClassName);
		mPluginName = PluginWrapper.getSuportPluginname(mClassName);
		r_sdkserver_name = mPluginName;

		// Each missing key gives null; appKey then goes to SQwanCore init, and coinName is what
		// getCoinName returns.
		final String appKey = cpInfo.get("AppKey");
		coinName = cpInfo.get("coin_name");



		// Lifecycle forwarding is registered before the SDK init is posted to the main thread.
		this.setActivityCallback();
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				SQwanCore.getInstance().init((Activity) mContext, appKey, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						LogD("init successed");
						listener.onSuccessed(0, "init succeed");
						// The switch-account, back-to-login and screenshot listeners are
						// registered only after the SDK reports a successful init.
						initListener();
					}
					@Override
					public void onFailture(int code, String msg) {
						LogD("init fail" + msg);
						listener.onFailed(1, "init fail");
					}
				});
			}
		});

		return isInited;
	}

	private void initListener() {
		SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				UserWan37.actionResult(15,"float account switch success");
				Log.d(LOG_TAG, "onSuccess: 悬浮窗切换账号成功");
			}

			@Override
			public void onFailture(int code, String msg) {
				Log.d(LOG_TAG, "onFailture: " + msg);
			}
		});

		SQwanCore.getInstance().setBackToGameLoginListener(new SQResultListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				UserWan37.actionResult(15,"重置游戏状态，回到游戏的登录界面，用户需要重新登录s");
				Log.d(LOG_TAG, "onSuccess: " + "重置游戏状态,注销登录");

			}

			@Override
			public void onFailture(int code, String msg) {

			}
		});

		// The SDK gets its screenshots from the Activity that was stored in initSDK.
		SQwanCore.getInstance().setScreenshotListener(new IScreenshotListener() {
			@Override
			public Bitmap createScreenshot() {
				return ScreenCaptureUtils.captureScreen((Activity) mContext);
			}
		});
	}

	/**
	 * Login is asynchronous. On success, the SDK bundle's token, pid and gid (stored as the
	 * nickname) are saved and then exchanged through getAccessToken. An SDK failure reports code 5
	 * with the SDK's message.
	 */
	public void userLogin(final ILoginCallback listener) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				// Stored before the SDK login starts, so a later accountSwitch can report to the
				// same callback.
				mlistener=listener;
				SQwanCore.getInstance().login((Activity) mContext, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						Log.d(LOG_TAG, "logonSuccess: ");
						r_token = bundle.getString("token");
						r_pid = bundle.getString("pid");
						r_nickname = bundle.getString("gid");
						getAccessToken(listener);
					}

					@Override
					public void onFailture(int code, String msg) {
						listener.onFailed(5, msg);
					}
				});

			}
		});
	}

	/**
	 * A successful switch overwrites the token, gid and pid and then repeats the access-token
	 * exchange with mlistener. A failure is only logged.
	 */
	public void accountSwitch(){
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				SQwanCore.getInstance().changeAccount((Activity) mContext, new SQResultListener() {
					@Override
					public void onSuccess(Bundle bundle) {
						UserWan37.actionResult(15,"重置游戏状态，回到游戏的登录界面，用户需要重新登录s");
						r_token = bundle.getString("token");
						r_nickname = bundle.getString("gid");
						r_pid = bundle.getString("pid");
						// The token value is replaced by a mask, so only whether it is null shows
						// up in the log.
						LogD("token="+(r_token == null ? "null" : "***"));
						LogD("gid="+r_nickname);
						LogD("pid="+r_pid);
						Log.d(LOG_TAG, "onSuccess: " +"重置游戏状态,注销登录");
						getAccessToken(mlistener);
					}

					@Override
					public void onFailture(int code, String msg) {
						Log.d(LOG_TAG, "onFailture: " + msg);
					}
				});
			}
		});

	}

	/**
	 * The request parameters are built from the current r_ fields. If the response parses into
	 * login data, the user id, prefix and type are stored, isLogined becomes true, and code 2 is
	 * reported with the data's string form. A null parse result or a network error sets isLogined
	 * to false and reports code 5.
	 */
	public void getAccessToken(final ILoginCallback listener) {
		Hashtable<String, String> codeInfo = UserWrapper.getAccessTokenInfo(
				r_sdkserver_name, r_token, r_refresh_token, r_pid,
				r_nickname, r_userType, r_customData, r_login_time, r_sign,
				r_platform_sdk_data, r_ext1, r_ext2, r_ext3);

		// Only the parameter names are logged; values include the token and signature
		LogD("getAccessTokenParams:" + codeInfo.keySet().toString());
		UserWrapper.getAccessToken(mContext, codeInfo, new SdkHttpListener() {
			@Override
			public void onResponse(String response) {

				LogD("getAccessToken response:" + response);
				LoginCallbackDataInfo loginCallbackDataInfo = UserWrapper
						.handlerLoginDataFromServer(response);
				if (loginCallbackDataInfo != null) {
					isLogined = true;
					userIDPrefix = loginCallbackDataInfo.pid_prefix;
					userType = loginCallbackDataInfo.user_type;
					sUid = loginCallbackDataInfo.pid;
					listener.onSuccessed(2, loginCallbackDataInfo.toString());
				} else {
					isLogined = false;
					listener.onFailed(5, "getAccessToken error");
				}
			}

			@Override
			public void onError() {
				isLogined = false;
				listener.onFailed(5, "getAccessToken onError");
			}
		});
	}

	public String getPluginVersion() {
		return PLUGIN_VERSION;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	public String getPluginId() {
		return mPluginId;
	}

	public String getUserID() {
		return sUid;
	}

	public String getPluginName() {
		return mPluginName;
	}

	public boolean isLogined() {
		return isLogined;
	}

	public boolean isInited() {
		return isInited;
	}

	/**
	 * The prefix and id are simply joined; for example, prefix "ab_" and id "123" give "ab_123".
	 * Before the first successful login, both are empty strings, so the result is "".
	 */
	public String getUserIDWithPrefix() {
		LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
		return getUserIDPrefix() + getUserID();
	}

	public String getUserIDPrefix() {
		LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
		return userIDPrefix;
	}

	public String getLoginUserType() {
		LogD("getLoginUserType() invoked! return: " + userType);
		return userType;
	}

	/**
	 * Each lifecycle callback that has a matching SQwanCore method is forwarded to the SDK
	 * instance. The window focus, configuration change, back press, save-state and create
	 * callbacks are left empty, so those events do not reach the SDK.
	 */
	protected void setActivityCallback() {

		PluginWrapper.setActivityCallback(new IActivityCallback() {

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				SQwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {

			}

			@Override
			public void onStart() {
				SQwanCore.getInstance().onStart();
			}

			@Override
			public void onResume() {
				SQwanCore.getInstance().onResume();
			}

			@Override
			public void onRestart() {
				SQwanCore.getInstance().onRestart();
			}

			@Override
			public void onPause() {
				SQwanCore.getInstance().onPause();
			}

			@Override
			public void onNewIntent(Intent intent) {
				SQwanCore.getInstance().onNewIntent(intent);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {

			}

			@Override
			public void onDestroy() {
				SQwanCore.getInstance().onDestroy();
			}

			@Override
			public void onBackPressed() {

			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onSaveInstanceState(Bundle outState) {

			}

			@Override
			public void onCreate(Bundle savedInstanceState) {

			}

			@Override
			public void onStop() {
				SQwanCore.getInstance().onStop();
			}
		});
	}

	/**
	 * Returns false when there is no active network or when any exception is thrown during the
	 * lookup; otherwise it returns the active network's isAvailable value.
	 */
	public boolean networkReachable(Context context) {
		boolean isNetworkReachable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				isNetworkReachable = networkInfo.isAvailable();
			}
		} catch (Exception e) {
			Log.e("getActiveNetworkInfo", e.getMessage());
			e.printStackTrace();
		}
		return isNetworkReachable;
	}

	protected void LogE(String msg, Exception e) {
		if (null == e) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	/**
	 * If debug logging throws, the message is logged again at error level together with the
	 * exception.
	 */
	protected void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}

	public String getCoinName() {
		return coinName;
	}

}
