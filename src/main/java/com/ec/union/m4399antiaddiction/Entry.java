/*
 * Connects the OperateCenter SDK to the BaseEntry lifecycle in two stages. onActivityCreate checks
 * that the SDK main class can be loaded and that the init params hold a game key, then reports the
 * outcome through mInitListener. The key is kept in a static field. onResume later builds the SDK
 * config and calls init, at most once, on the first non-splash activity. It picks portrait or
 * landscape from the current screen. The other lifecycle hooks do nothing.
 */
package com.ec.union.m4399antiaddiction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;

public class Entry extends BaseEntry {
	/**
	 * Static so that onResume on any instance sees the value read in onActivityCreate; onResume
	 * does nothing while it is null or empty.
	 */
	private static String gameKey = null;
	/**
	 * Set once the SDK init path has been entered and never cleared, so SDK init runs at most once
	 * per process across all activities.
	 */
	private static boolean isGameInited = false;

	/**
	 * Copies the Config constants into the BaseEntry fields that describe this platform adapter.
	 */
	public Entry() {
		sdkNm = Config.PLATFORM_NAME;
		sdkVer = Config.PLATFORM_VER;
		sdkPermission = Config.PLATFORM_PERMISSION;
	}

	// Application/init
    @Override
    public void onApplicationCreate() {}
    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration config) {}
    @Override
    public void onApplicationTerminate(Context context) {}
    @Override
    public void onApplicationLowMemory(Context context) {}


	/**
	 * Checks run in order: a missing SDK class gives error 112, an empty game key gives 111,
	 * otherwise onSuccess. Success here only means the key is present, because the SDK itself is
	 * initialised later in onResume.
	 */
	@Override
	public void onActivityCreate(Activity activity) {
		// 主类未导入，回调失败
		if(Ut.getCls(mContext.getClassLoader(), Config.CLS_NM) == null) {
			if(mInitListener != null) {
				mInitListener.onFail(new ECAdError(112, Config.AD_MAIN_CLS_NOT_EXIST));
			}
			return;
		}
		// The value is stored even when it is empty, so onResume checks it again before using it.
		gameKey = mInitParams.optString(Config.GAME_KEY);
		if (TextUtils.isEmpty(gameKey)) {
			if (mInitListener != null) {
				mInitListener.onFail(new ECAdError(111, Config.AD_EMPTY_GAME_KEY));
			}
			return;
		} else {
			if (mInitListener != null) {
				mInitListener.onSuccess();
			}
		}
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onRestart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {
		// A splash activity is skipped so that the SDK gets initialised with the first real game
		// activity.
		if (activity instanceof ECSplashActivity) {
			return;
		}
		if (TextUtils.isEmpty(gameKey)) {
			return;
		}
		if (isGameInited) {
			return;
		}
		// The flag is set before the SDK calls, so an exception in them will not lead to another
		// attempt on a later resume.
		isGameInited = true;
		Ut.logD(activity + "");
		Ut.logD("4399防沉迷SDK gameKey=" + gameKey);
		// Defaults to portrait and switches to landscape only when the activity is currently
		// landscape; the value goes into the SDK config.
		int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		if (Ut.isScreenOriatationLandscape(activity)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		OperateCenterConfig config = new OperateCenterConfig.Builder(activity)
				.setDebugEnabled(false).setGameKey(gameKey)
				.setOrientation(orientation).build();
		// The config is placed on the singleton before init is called on that same instance.
		OperateCenter.getInstance().setConfig(config);// 写入配置信息
		OperateCenter.getInstance().init(activity);
		Ut.logD("4399防沉迷SDK版本：" + OperateCenter.getVersion());
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
	}

}
