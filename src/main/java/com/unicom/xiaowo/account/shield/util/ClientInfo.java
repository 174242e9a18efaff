/*
 * Holds the app's id and key for the whole process. Both read as empty until init runs, and each
 * init replaces them.
 */
package com.unicom.xiaowo.account.shield.util;

public class ClientInfo
{
	private static String clientId = "";
	private static String clientSecret = "";

	public static void init(String appId, String appKey) {
		clientId = appId;
		clientSecret = appKey;
	}

	public static String getClientId() {
		return clientId;
	}

	public static String getClientSecret() {
		return clientSecret;
	}
}
