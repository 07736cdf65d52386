package com.peltetra.framework;

/**
 * The user data of a successful login, as the SDK server returned it.
 */
public class LoginCallbackDataInfo {
	public String pid;
	public String pid_prefix;
	public String user_type;

	@Override
	public String toString() {
		return "{\"pid\":\"" + pid + "\",\"pid_prefix\":\"" + pid_prefix + "\",\"user_type\":\"" + user_type + "\"}";
	}
}
