package com.peltetra.framework.java;

/**
 * The game's side of payments: keeps the current order's result and hands each result to the
 * game's listener.
 */
public class RSDKIAP {
	public interface PayListener {
		void onPayResult(int code, String msg);
	}

	private static RSDKIAP mInstance = null;
	private PayListener mListener = null;
	// The last result reported since the current order started, -1 while there is none.
	private int mPayState = -1;

	public static RSDKIAP getInstance() {
		if (mInstance == null) {
			mInstance = new RSDKIAP();
		}
		return mInstance;
	}

	public void setPayListener(PayListener listener) {
		mListener = listener;
	}

	public void resetPayState() {
		mPayState = -1;
	}

	public void onPayResult(int code, String msg) {
		mPayState = code;
		if (mListener != null) {
			mListener.onPayResult(code, msg);
		}
	}
}
