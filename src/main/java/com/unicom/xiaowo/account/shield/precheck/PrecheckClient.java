/*
 * Sends the precheck request for AuthTask. precheck branches on SignUtil.getNetworkType: type 1
 * asks ConnectivityManager on the main thread for a cellular network and sends through it; type 0
 * sends on the default network; any other type reports 10004. sendRequest builds signed JSON
 * parameters and device info and issues the request through NetRequester. An empty response, or a
 * network id that changed during the request, counts as failure 10008. Each result also flushes
 * ReportManager.
 */
package com.unicom.xiaowo.account.shield.precheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unicom.xiaowo.account.shield.crypto.HashUtil;
import com.unicom.xiaowo.account.shield.util.ClientInfo;
import com.unicom.xiaowo.account.shield.util.DeviceInfo;
import com.unicom.xiaowo.account.shield.util.ReportManager;
import com.unicom.xiaowo.account.shield.util.SignUtil;
import com.unicom.xiaowo.account.shield.util.UrlParams;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class PrecheckClient
{
	/**
	 * Main-looper handler, used only to post the cellular-network setup in precheck.
	 */
	private Handler mainHandler = new Handler(
		Looper.getMainLooper()
	);

	private static volatile PrecheckClient instance;

	private PrecheckClient() {

	}

	public static PrecheckClient getInstance() {
		if (instance == null) {
			synchronized (PrecheckClient.class) {
				if (instance == null) {
					instance = new PrecheckClient();
				}
			}
		}
		return instance;
	}

	/**
	 * 加密参数生成
	 *
	 * @param context Context
	 * @param key  密钥
	 * @return 参数String
	 */
	private String buildParams(Context context, int mobileId, String key)
	{
		// Stays empty if any step below throws, so a failure produces a URL with no gateway
		// parameters rather than an error.
		String param = "";
		try
		{
			String pkgName =
				context.getPackageName();
			String pkgSign = SignUtil.getPackageSignature(
				context, context.getPackageName());

			if (null == pkgName) {
				pkgName = "";
			}
			if (null == pkgSign) {
				pkgSign = "";
			}

			String clientId = ClientInfo.getClientId();
			String businessType = "";
			// When mobileId is not 2, business_type is "1" in both the signed text and the JSON.
			// For mobileId 2, it is empty in the signed text and left out of the JSON.
			if (mobileId != 2) {
				businessType = "1";
			}
			String timeStamp =
				System.currentTimeMillis() + "";

			// A digest of the current network id, the same id that sendRequest compares before and
			// after the request.
			String hashKey = HashUtil.digest(
				SignUtil.getNetworkId(
					context).getBytes());
			// The key is replaced by its encoded, then URL-decoded form, and this value is both
			// signed and sent.
			key = URLDecoder.decode(
				SignUtil.encodeKey(key), "utf-8");
			// Signed in order: business type, client id, hash key, key, package name, package
			// signature, timestamp, client secret. The secret goes only into the signature, never
			// into the JSON.
			String toSign = businessType + clientId + ""
				+ hashKey + key + pkgName + pkgSign
				+ timeStamp + "" + ClientInfo.getClientSecret();

			String sign = SignUtil.sign(toSign);

			JSONObject main = new JSONObject();
			main.put("client_id", clientId);
			main.put("client_type", "30100");
			main.put("format", "jsonp");
			main.put("version", "");
			if (mobileId != 2) {
				main.put("business_type", businessType);
			}
			main.put("packname", pkgName);
			// The JSON carries the URL-encoded signature, while the signed text used the raw one.
			main.put("packsign", URLEncoder.encode(
				pkgSign, "utf-8"));
			main.put("timeStamp", timeStamp);
			main.put("key", key);
			main.put("", hashKey);
			main.put("sign", sign);
			param = main.toString();
		}
		catch (Exception e)
		{
		}
		return param;
	}

	private HashMap<String, String> buildDeviceInfo(Context context)
	{
		HashMap<String, String> infos =
			new HashMap<>();
		infos.put("model", Build.MODEL);
		infos.put("system", Build.VERSION.RELEASE);

		String imei = DeviceInfo.getImei(context);
		String sufInfo = "";
		// A non-empty IMEI is appended to the device id after a hyphen.
		if (!TextUtils.isEmpty(imei)) {
			sufInfo = "-" + imei;
		} else {
			sufInfo = imei;
		}

		infos.put("device_id", DeviceInfo.getDeviceId(context) + sufInfo);
		return infos;
	}

	final void sendRequest(
		final Context context,
		int mobileId,
		String key,
		String url,
		Network network,
		final RequestCallback callback
	) {
		try
		{
			// Captured before sending so that the response handler can detect a network change
			// during the request.
			final String networkId =
				SignUtil.getNetworkId(context);
			String gatewayParams = buildParams(
				context,
				mobileId,
				key
			);
			// The parameter string is turned into a query by UrlParams.toQuery and appended to a
			// base URL that already ends with "?".
			String gatewayAddr = url + UrlParams.toQuery(
				gatewayParams,
				"&"
			);

			HashMap<String, String> deviceInfo =
				buildDeviceInfo(
					context
				);
			NetRequester.getInstance().request(
				gatewayAddr,
				deviceInfo,
				network,
				new NetRequester.ResponseListener()
				{
					@Override
					public void onResponse(String response)
					{
						// The response fails with 10008 if it is empty or if the network id now
						// differs, ignoring case, for example after a switch from mobile data to
						// Wi-Fi. Otherwise code 0 carries the raw body to AuthTask.
						String curNetworkId =
							SignUtil.getNetworkId(context);
						ReportManager.getInstance().flush();

						// 请求前后状态不一致时视为失败
						if (TextUtils.isEmpty(
							response)
							|| !curNetworkId.equalsIgnoreCase(
							networkId))
							callback.onComplete(
								10008,
								"");
						else
						{
							callback.onComplete(
								0,
								response);
						}
					}
				});
		}
		catch (Exception e)
		{
			// Any exception while building or issuing the request becomes 10009; nothing is thrown
			// to the caller.
			callback.onComplete(10009, "");
			ReportManager.getInstance().flush();
		}
	}

	/**
	 * 预取号
	 *
	 * @param callback 预取号回调
	 */
	public void precheck(
		final Context context,
		final int mobileId,
		final String key,
		final RequestCallback callback
	) {
		try
		{
			// Type 1 takes the cellular route, type 0 sends over the default network, and any
			// other value fails with 10004 "数据网络未开启".
			if (SignUtil.getNetworkType(context.getApplicationContext()) == 1)
			{
				// The setup runs in a posted Runnable, so on this path precheck returns before the
				// request starts.
				mainHandler.post(
					new Runnable()
					{
						@Override
						public void run()
						{
							try {
								final String url = "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?";
								ConnectivityManager connectivityManager =
									(ConnectivityManager) context.getSystemService(
										Context.CONNECTIVITY_SERVICE
									);
								NetworkRequest.Builder builder =
									new NetworkRequest.Builder();
								builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
								NetworkRequest request =
									builder.build();
								// 通过移动数据网络发起请求
								connectivityManager.requestNetwork(
									request,
									new ConnectivityManager.NetworkCallback()
									{
										@Override
										public void onAvailable(
											final Network network
										)
										{
											// self is kept so the callback can be unregistered
											// once the request completes. If onAvailable is never
											// called, this path never calls back, and AuthTask's
											// timer supplies the 10000 result.
											final ConnectivityManager.NetworkCallback self = this;
											sendRequest(
												context,
												mobileId,
												key,
												url,
												network,
												new RequestCallback()
												{
													@Override
													public void onComplete(int code, String msg)
													{
														// 请求结束后释放移动数据网络
														connectivityManager.unregisterNetworkCallback(self);
														callback.onComplete(code, msg);
													}
												});
										}
									});
							} catch (Exception e) {
								// Failures while setting up the cellular request, such as a null
								// ConnectivityManager, are reported as 10005.
								callback.onComplete(10005, "");
								ReportManager.getInstance().flush();
							}
						}
					});
			} else
			{
				if (SignUtil.getNetworkType(context.getApplicationContext()) == 0)
				{
					sendRequest(
						context,
						mobileId,
						key,
						"https://opencloud.wostore.cn/openapi/netauth/precheck/wp?",
						null,
						callback);
				} else
				{
					callback.onComplete(
						10004, "数据网络未开启");
					ReportManager.getInstance().flush();
				}
			}
		} catch (Exception e)
		{
			callback.onComplete(10005, "");
			ReportManager.getInstance().flush();
		}
	}
}
