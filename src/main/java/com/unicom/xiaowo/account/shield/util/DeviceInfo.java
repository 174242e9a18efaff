/*
 * Reads device ids. getImei gives an empty string for a null IMEI or any exception, such as a
 * missing permission. getDeviceId returns ANDROID_ID as Settings.Secure gives it.
 */
package com.unicom.xiaowo.account.shield.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo
{
	public static String getImei(Context context) {
		try
		{
			String imei = ((TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE)).getImei();
			return null == imei ? "" : imei;
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
