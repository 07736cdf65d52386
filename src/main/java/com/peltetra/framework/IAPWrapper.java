package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpClient;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

/**
 * The payment's exchange with the SDK server, and the way out for pay results.
 */
public class IAPWrapper {
	private static final String[] PAY_REQUEST_KEYS = {"price", "role_id", "server_id", "user_id", "product_id", "product_name",
			"coin_num", "product_type", "count", "ext"};

	public static Hashtable<String, String> formatPayRequestData(String... values) {
		return Wrapper.toTable(PAY_REQUEST_KEYS, values);
	}

	/**
	 * Posts the table, less its r_order_url, to that address.
	 */
	public static void getPayOrderId(Context context, Hashtable<String, String> orderInfo, SdkHttpListener listener) {
		String url = orderInfo.remove("r_order_url");
		SdkHttpClient.post(url, orderInfo, listener);
	}

	/**
	 * The order id of a success reply, or null for any other reply.
	 */
	public static GetOrderIdCallbackDataInfo handlerGetOrderIdDataFromServer(String response) {
		try {
			GetOrderIdCallbackDataInfo info = new GetOrderIdCallbackDataInfo();
			info.orderId = Wrapper.successData(response).getString("order_id");
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	public static void onPayResult(InterfaceIAP adapter, int code, String msg) {
		RSDKIAP.getInstance().onPayResult(code, msg);
	}
}
