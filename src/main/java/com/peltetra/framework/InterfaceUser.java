/*
 * User plug-in contract, reduced to identity and version queries.
 */
package com.peltetra.framework;

public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();
}
