/*
 * Runs one precheck request raced against a timeout. start arms a single-thread scheduled timer
 * and then calls PrecheckClient.precheck with a freshly generated key. Whichever finishes first,
 * the timer (error 10000) or the precheck callback, takes pendingCallback under the AuthTask
 * monitor, delivers one result and nulls the field, so the caller is notified only once. The same
 * key later decrypts the server's data field.
 */
package com.unicom.xiaowo.account.shield.loader;

import android.content.Context;

import com.unicom.xiaowo.account.shield.crypto.CryptoUtil;
import com.unicom.xiaowo.account.shield.util.Logger;
import com.unicom.xiaowo.account.shield.precheck.PrecheckClient;
import com.unicom.xiaowo.account.shield.precheck.RequestCallback;

import java.net.URLDecoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AuthTask
{

	/**
	 * Non-null only while a result is still owed. Both the timer and the precheck callback test
	 * and clear it inside synchronized(AuthTask.this).
	 */
	private ResultDispatcher pendingCallback;

	public interface ResultCallback
	{
		void onResult(String result);
	}

	public void start(
		final Context context,
		int timeout,
		final int mobileId,
		ResultCallback callback
	) {
		pendingCallback = new ResultDispatcher(callback);
		try
		{
			// Any timer left from an earlier start on this object is shut down before a new one
			// replaces it.
			cancelTimer();
			timer = Executors.newScheduledThreadPool(1);
			// 超时仍未返回结果时回调 10000
			timer.schedule(
				new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (AuthTask.this)
						{
							if (null != pendingCallback)
							{
								pendingCallback.onError(
									10000,
									"");
								pendingCallback = null;
								cancelTimer();
							}
						}
					}
				}, timeout, TimeUnit.MILLISECONDS);

			requestAuth(context, mobileId);
		}
		catch (Exception e)
		{
			Logger.error(
				e.getMessage());
		}
	}

	private ScheduledExecutorService timer;
	/**
	 * Regenerated on each requestAuth and read back in the callback to decrypt the response, so it
	 * must stay the key that was sent with the request.
	 */
	private String key;

	private void cancelTimer()
	{
		try
		{
			if (null != timer)
			{
				timer.shutdownNow();
				timer = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	private void requestAuth(Context context, int mobileId)
	{
		key = CryptoUtil.generateKey();
		PrecheckClient.getInstance().precheck(context, mobileId, key, new RequestCallback()
		{
			@Override
			public void onComplete(int code, String msg)
			{
				synchronized (AuthTask.this)
				{
					if (null != pendingCallback)
					{
						cancelTimer();
						// Code 0 means the transport succeeded. The body's own JSON code then
						// decides between success, where data is decrypted with key and then
						// URL-decoded, and a server error. A parse or decrypt failure becomes
						// 10002 with the raw body.
						if (code == 0)
						{
							try
							{
								JSONObject msgObject = new JSONObject(msg);
								int iCode = msgObject.optInt("code");
								String iMsg = msgObject.optString("msg");
								String iData = msgObject.optString("data");

								if (iCode == 0)
								{
									String data = URLDecoder.decode(
										CryptoUtil.decrypt(iData, key), "UTF-8");
									pendingCallback.onSuccess(iMsg, data);
								}
								else
								{
									pendingCallback.onServerError(iCode, iMsg, iData);
								}
							}
							catch (Exception e)
							{
								pendingCallback.onServerError(10002, "" + e.getMessage(), msg);
							}
						}
						else
						{
							pendingCallback.onError(code, msg);
						}
						pendingCallback = null;
					}
				}
			}
		});
	}
}
