// Stand-in for the host SDK's utilities that plug-ins call.
package com.ec.union.ad.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

public class Ut {
	private static final String TAG = "ECUnion";

	public static Class<?> getCls(ClassLoader loader, String name) {
		try {
			return Class.forName(name, false, loader);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static void logD(String msg) {
		Log.d(TAG, msg);
	}

	public static boolean isScreenOriatationLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
