/*
 * Sends each GET on a new thread and calls the listener once, on that thread, with the whole body
 * read as UTF-8. Given a Network, the connection opens through it; given null, it takes the
 * default route. Any failure is swallowed, including a null headers map or an HTTP error status
 * that makes getInputStream throw. An empty string is then the only sign that the request failed.
 */
package com.unicom.xiaowo.account.shield.precheck;

import android.net.Network;

import com.unicom.xiaowo.account.shield.util.SdkFiles;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class NetRequester
{
	private static final NetRequester instance = new NetRequester();

	public interface ResponseListener
	{
		void onResponse(String response);
	}

	public static NetRequester getInstance() {
		return instance;
	}

	public void request(
		final String url,
		final Map<String, String> headers,
		final Network network,
		final ResponseListener listener
	) {
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String response = "";
				try
				{
					URLConnection connection = null != network
						? network.openConnection(new URL(url))
						: new URL(url).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					try (InputStream is = connection.getInputStream()) {
						response = new String(SdkFiles.readStream(is), "UTF-8");
					}
				}
				catch (Exception e)
				{
				}
				listener.onResponse(response);
			}
		}).start();
	}
}
