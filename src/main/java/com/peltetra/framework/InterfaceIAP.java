/*
 * Payment plug-in contract: payForProduct takes a product table, and getOrderId gives the current
 * order's id.
 */
package com.peltetra.framework;

import java.util.Hashtable;

public interface InterfaceIAP {
	String getOrderId();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> productInfo);

	void setDebugMode(boolean bDebug);
}
