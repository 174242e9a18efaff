// Stand-in for the outside SDK's entry class: it keeps the config it is given and logs it on init.
package cn.m4399.operate;

import android.content.Context;
import android.util.Log;

public class OperateCenter {
	private static final String TAG = "OperateCenter";
	private static final OperateCenter instance = new OperateCenter();
	private OperateCenterConfig config;

	public static OperateCenter getInstance() {
		return instance;
	}

	public static String getVersion() {
		return "stand-in";
	}

	public void setConfig(OperateCenterConfig config) {
		this.config = config;
	}

	public void init(Context context) {
		Log.d(TAG, "init gameKey=" + config.gameKey + " orientation=" + config.orientation);
	}
}
