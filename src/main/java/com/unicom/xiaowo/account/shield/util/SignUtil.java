/*
 * Collects request values: an MD5 of a package's signing certificate, a network id, an encoded
 * key, a SHA-256 hex signature and a network class. getNetworkId and getNetworkType both read the
 * active NetworkInfo and the TelephonyManager through the helpers at the end.
 */
package com.unicom.xiaowo.account.shield.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.unicom.xiaowo.account.shield.crypto.HashUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtil
{
	public static String getPackageSignature(Context context, String packageName) {
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(
				packageName, PackageManager.GET_SIGNATURES);
			// Any failure, such as an unknown package or no signatures, gives null. Only the first
			// certificate is hashed.
			return HashUtil.digest(info.signatures[0].toByteArray());
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * 网络标识，网络切换时改变
	 */
	public static String getNetworkId(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// The id is the active type, a dash, then the SIM operator code. Wi-Fi (type 1) with
		// operator "X" gives "1-X", and no active network gives "-X".
		return (null == info ? "" : info.getType()) + "-" + getTelephonyManager(context).getSimOperator();
	}

	public static String encodeKey(String key) throws Exception {
		// Base64 without line breaks, then URL-encoded so '+', '/' and '=' survive a query: "ab"
		// becomes "YWI=", which is sent as "YWI%3D".
		return URLEncoder.encode(
			Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "utf-8");
	}

	public static String sign(String text) throws Exception {
		return HashUtil.toHex(MessageDigest.getInstance("SHA-256")
			.digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 0：移动数据；1：WiFi 且移动数据开启；2：其它
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network, or one that is not connected, becomes -1. That value matches neither
		// check below and ends in 2.
		int type = null == info || !info.isConnected() ? -1 : info.getType();
		if (type == ConnectivityManager.TYPE_MOBILE)
		{
			return 0;
		}
		try
		{
			// isDataEnabled runs only for Wi-Fi because of the &&. A SecurityException from it, as
			// without the needed permission, counts as 2.
			return type == ConnectivityManager.TYPE_WIFI
				&& getTelephonyManager(context).isDataEnabled() ? 1 : 2;
		}
		catch (SecurityException e)
		{
			return 2;
		}
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(
			Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
