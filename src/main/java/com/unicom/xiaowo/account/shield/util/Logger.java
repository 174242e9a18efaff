/*
 * Logs errors under the tag AccountShield only after setDebug(true); a null message prints as
 * "null".
 */
package com.unicom.xiaowo.account.shield.util;

import android.util.Log;

public class Logger
{
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void error(String msg) {
		if (debug)
		{
			Log.e("AccountShield", "" + msg);
		}
	}
}
