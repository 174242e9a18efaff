// Stand-in for the host SDK's plug-in base class: the host creates the plug-in, hands in its
// context, params and listener, and calls the lifecycle methods.
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import org.json.JSONObject;

public abstract class BaseEntry {
	protected String sdkNm;
	protected String sdkVer;
	protected String[] sdkPermission;
	protected Context mContext;
	protected JSONObject mInitParams;
	protected InitListener mInitListener;

	public interface InitListener {
		void onSuccess();

		void onFail(ECAdError error);
	}

	public void init(Context context, JSONObject initParams, InitListener initListener) {
		mContext = context;
		mInitParams = initParams;
		mInitListener = initListener;
	}

	public abstract void onApplicationCreate();

	public abstract void onApplicationConfigurationChanged(Context context, Configuration config);

	public abstract void onApplicationTerminate(Context context);

	public abstract void onApplicationLowMemory(Context context);

	public abstract void onActivityCreate(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
