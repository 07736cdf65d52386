/*
 * Runs an in-app purchase through the SQwanCore SDK in three stages: payForProduct checks SDK
 * state, network and login on the main thread, getPayOrderId validates and normalises the product
 * table and asks the order server for an order id, and payInSDK hands that order to SQwanCore.pay.
 * Each outcome is reported as a numeric code through payResult to IAPWrapper.onPayResult. mOrderId
 * is set when the order server answers and is read by payInSDK and getOrderId. The constructor
 * starts SDK initialisation, whose outcome also goes through payResult.
 */
package com.peltetra.framework;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQResultListener;

import java.text.DecimalFormat;
import java.util.Hashtable;

public class IAPOnlineWan37 implements InterfaceIAP {
	private static final String LOG_TAG = "IAPOnlineWan37";

	private Context mContext;
	private InterfaceIAP mAdapter;
	private String mOrderId;

	public IAPOnlineWan37(Context context) {
		mContext = context;
		// mAdapter is set before configDeveloperInfo, so the init call and every payResult see
		// this instance.
		mAdapter = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	@Override
	public String getOrderId() {
		return mOrderId;
	}

	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return Wan37Wrapper.getInstance().getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return Wan37Wrapper.getInstance().getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return Wan37Wrapper.getInstance().getSDKVersion();
	}

	@Override
	public void payForProduct(final Hashtable<String, String> productInfo) {
		LogD("payForProduct(" + productInfo.toString() + ")invoked!");
		// The checks and the SDK calls run on the main thread; productInfo is final so that the
		// Runnable and the login callback can use it.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (!Wan37Wrapper.getInstance().isInited()) {
					payResult(1, "init fail");
					return;
				}

				if (!Wan37Wrapper.getInstance().networkReachable(mContext)) {
					payResult(3, "Network not available!");
					return;
				}

				// When no user is logged in, a login starts and the purchase resumes in its
				// success callback; a failed login ends the purchase with code 1.
				if (!Wan37Wrapper.getInstance().isLogined()) {
					Wan37Wrapper.getInstance().userLogin(new ILoginCallback() {
						@Override
						public void onFailed(int code, String msg) {
							payResult(1, "login fail,msg:" + msg);
						}

						@Override
						public void onSuccessed(int code, String msg) {
							getPayOrderId(productInfo);
						}
					});
				} else {
					getPayOrderId(productInfo);
				}
			}
		});
	}

	@Override
	public void setDebugMode(boolean bDebug) {
		LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
	}

	/**
	 * The init listener reports code 5 on success and 6 on failure, and a false return from
	 * initSDK also reports 6 at once.
	 */
	private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ILoginCallback listener = new ILoginCallback() {
					@Override
					public void onFailed(int code, String msg) {
						payResult(6, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						payResult(5, msg);
					}
				};
				if (!Wan37Wrapper.getInstance().initSDK(mContext, "IAPOnlineWan37", cpInfo, mAdapter, listener)) {
					payResult(6, "initSDK false");
				}
			}
		});
	}

	/**
	 * Validates the product table, writes the normalised price, count and EXT back into it, and
	 * requests an order id; the purchase reaches payInSDK only when the server response yields an
	 * order.
	 */
	private void getPayOrderId(final Hashtable<String, String> productInfo) {
		// 重置支付状态
		RSDKIAP.getInstance().resetPayState();
		// CP计费点ID
		String productId = productInfo.get("Product_Id");
		// CP商品名称
		String productName = productInfo.get("Product_Name");
		// CP商品价格：单位元
		String productPrice = productInfo.get("Product_Price");
		// CP商品数量
		String productCount = productInfo.get("Product_Count");
		// CP角色ID
		String gameUserId = productInfo.get("Role_Id");
		// CP角色名
		String roleName = productInfo.get("Role_Name");
		// CP角色等级
		String roleLevel = productInfo.get("Role_Level");
		// CP区服ID
		String gameServerId = productInfo.get("Server_Id");
		// 道具类型
		String productType = productInfo.get("Product_Type");
		String goldNum = productInfo.get("Coin_Num");
		String ext = productInfo.get("EXT");

		// Product_Type, Coin_Num and EXT are not required here. A missing required key reports 4,
		// and no order is requested.
		if (productId == null || productName == null || productPrice == null || productCount == null || gameUserId == null || roleName == null || roleLevel == null || gameServerId == null) {
			LogD("something is null");
			payResult(4, "something is null");
		} else {
			// EXT defaults to empty, so neither the order request nor the table written back
			// carries null for it.
			if (ext == null) {
				ext = "";
			}
			// A non-numeric count, price or role level also reports 4, and no order is requested.
			int count;
			float price;
			try {
				count = Integer.parseInt(productCount);
				price = Float.parseFloat(productPrice);
				// The role level is parsed only to reject non-numeric text here, because payInSDK
				// parses it again.
				Integer.parseInt(roleLevel);
			} catch (NumberFormatException e) {
				payResult(4, "something is not a number");
				return;
			}
			// A count below one becomes one and a price below one cent becomes 0.01 before the
			// total is taken.
			if (count < 1) {
				count = 1;
			}
			if (price < 0.01f) {
				price = 0.01f;
			}
			// The stored price becomes the total for all units, formatted to two decimals:
			// Product_Price 6 with Product_Count 3 gives 18.00, and price 0 with count 0 gives
			// count 1 and total 0.01.
			price = price * count;
			DecimalFormat df = new DecimalFormat("0.00");
			productPrice = df.format(price);
			productCount = String.valueOf(count);
			// The table is changed in place, the caller's copy included, so payInSDK reads the
			// total and the adjusted count from it.
			productInfo.put("Product_Price", productPrice);
			productInfo.put("Product_Count", productCount);
			productInfo.put("EXT", ext);

			Hashtable<String, String> orderInfo = IAPWrapper.formatPayRequestData(productPrice, gameUserId, gameServerId, Wan37Wrapper.getInstance().getUserID(), productId,
					productName, goldNum, productType, productCount, ext);

			// 设置下单地址
			orderInfo.put("r_order_url", Wrapper.getSDKParm_r_order_url(Wan37Wrapper.getInstance().getPluginName()));

			IAPWrapper.getPayOrderId(mContext, orderInfo, new SdkHttpListener() {

				@Override
				public void onResponse(String response) {
					// 打印调试信息
					LogD("getPayOrderId onResponse:" + response);
					// A null result from the response handler counts as a failed order and reports
					// code 1; otherwise the order id is stored before payInSDK reads it.
					GetOrderIdCallbackDataInfo getOrderIdCallbackDataInfo = IAPWrapper.handlerGetOrderIdDataFromServer(response);
					if (getOrderIdCallbackDataInfo != null) {
						mOrderId = getOrderIdCallbackDataInfo.orderId;
						payInSDK(productInfo);
					} else {
						payResult(1, "status error");
					}
				}

				@Override
				public void onError() {
					payResult(1, "getPayOrderId onError");
				}

			});
		}
	}

	/**
	 * Reads the normalised table and the stored order id, then calls SQwanCore.pay on the main
	 * thread; SDK success reports code 0 and SDK failure code 1.
	 */
	private void payInSDK(final Hashtable<String, String> productInfo) {
		try {
			Wrapper.getSDKParm_r_nofify_url(Wan37Wrapper.getInstance().getPluginName());
			LogD("pay params:");
			// 道具ID
			final String productId = productInfo.get("Product_Id");
			// 道具名称
			final String productName = productInfo.get("Product_Name");
			// 商品数量
			final String productCount = productInfo.get("Product_Count");
			// 角色名
			final String Role_Name = productInfo.get("Role_Name");
			// 角色ID
			final String Role_Id = productInfo.get("Role_Id");
			// 区服ID
			final String Server_Id = productInfo.get("Server_Id");
			// The server id is passed as the server name as well.
			final String Server_Name = Server_Id;
			// 角色等级
			final int Role_Level = Integer.parseInt(productInfo.get("Role_Level"));
			final String Coin_Name = Wan37Wrapper.getInstance().getCoinName();
			// This is the total written by getPayOrderId, so the amount passed to the SDK covers
			// all units.
			final float productPrice = Float.parseFloat(productInfo.get("Product_Price"));
			// The order id is copied into a final local so the Runnable can pass it as the
			// extension parameter.
			final String orderid = mOrderId;

			LogD("pay params: ==>");
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					LogD("context-上下文 (*必传):------" + mContext.toString());
					LogD("doidCP-订单ID (*必传):------" + mOrderId);
					// 商品名称
					LogD("dpt-CP商品名(*必传):------" + productName);
					// 游戏虚拟货币名称
					LogD("dcn-CP货币名称 (*必传):------" + Coin_Name);
					LogD("dsid-CP游戏服ID (*必传):------" + Server_Id);
					LogD("dsname-CP游戏服名称(*必传):------" + Server_Name);
					LogD("dext-CP扩展回调参数 (*必传):------" + orderid);
					// 角色id
					LogD("drid-CP角色ID(*必传):------" + Role_Id);
					// 角色名
					LogD("drname-CP角色名(*必传):------" + Role_Name);
					// 角色等级
					LogD("drlevel-CP角色等级(*必传):------" + Role_Level);
					LogD("dmoney-CP金额(定额) (*必传):------" + productPrice);
					// 设置游戏币实际的兑换比例1人民币兑换10游戏币
					LogD("dradio-CP兑换比率(1元兑换率默认1:10)(*必传):------" + 10);
					// The order id is passed both as the order id and as the extension parameter,
					// and the exchange ratio is fixed at 10.
					SQwanCore.getInstance().pay(mContext, mOrderId,// 订单id
							productName, // 商品名称
							Coin_Name,// 货币名称
							Server_Id, // 区服id
							Server_Name, // 区服名称
							orderid,// 扩展参数
							Role_Id, // 角色id
							Role_Name,// 角色名称
							Role_Level, // 角色等级
							productPrice,// 交易金额(RMB)
							10, // 兑换比例
							new SQResultListener() {
								@Override
								public void onSuccess(Bundle b) {
									LogD("payInSDK success");
									payResult(0, "payInSDK success");
								}

								@Override
								public void onFailture(int code, String errMsg) {
									LogD("payInSDK failed");
									payResult(1, "payInSDK failed");
								}
							});
				}
			});
		} catch (Exception e) {
			// A missing or non-numeric Role_Level or Product_Price throws while the parameters are
			// read and ends the purchase here with code 1.
			LogE("payInSDK error", e);
			payResult(1, "payInSDK error");
		}
	}

	protected void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}
	}

	protected void LogD(String msg) {
		// A failure while logging is caught and passed to LogE rather than propagating into the
		// payment flow.
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Every outcome in this class passes through here: 0 paid, 1 failure, 3 no network, 4 bad
	 * product data, 5 init success, 6 init failure.
	 */
	public void payResult(int ret, String msg) {
		LogD("payResult( " + ret + ", " + msg + ") invoked!");
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}

}
