/*
 * Carries the order id read from a successful order reply.
 */
package com.peltetra.framework;

public class GetOrderIdCallbackDataInfo {
	public String orderId;
}
