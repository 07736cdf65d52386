/*
 * Sends a table as a URL-encoded form in an HTTP POST on a fresh background thread and reports to
 * an SdkHttpListener on the main thread. post returns at once; the worker requires status 200,
 * reads the body as UTF-8 and queues onResponse, while any exception on the way queues onError
 * instead, so each call queues exactly one of the two.
 */
package com.peltetra.Util;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * Posts a form to the SDK server off the main thread and reports back on the main thread.
 */
public class SdkHttpClient {
	public static void post(final String url, final Hashtable<String, String> params, final SdkHttpListener listener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuilder form = new StringBuilder();
					// Pairs follow the Hashtable's iteration order and are joined by '&', e.g. a
					// key "a" with value "x y" becomes "a=x+y".
					for (Map.Entry<String, String> entry : params.entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					// Any other status, including a redirect or a 201, is turned into an exception
					// so that it reaches onError.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + connection.getResponseCode());
					}
					InputStream in = connection.getInputStream();
					final String response = new String(in.readAllBytes(), "UTF-8");
					in.close();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(response);
						}
					});
				} catch (Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError();
						}
					});
				}
			}
		}).start();
	}
}
