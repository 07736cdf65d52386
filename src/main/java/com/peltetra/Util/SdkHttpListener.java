/*
 * Receives the outcome of one SdkHttpClient post on the main thread: the body or a failure.
 */
package com.peltetra.Util;

public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
