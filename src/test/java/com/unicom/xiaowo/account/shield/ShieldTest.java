/*
 * Runs the SDK end to end against PrecheckGateway, which starts once for the whole class. start()
 * sets the app id, fakes the active network and the mobile-data switch, starts an AuthTask and
 * runs the main looper. result() then waits for the JSON the task reports. The tests cover loading
 * the SDK file, a call made before loading, the mobile and Wi-Fi prechecks, and three failure
 * codes.
 */
package com.unicom.xiaowo.account.shield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.okhttp.internal.tls.OkHostnameVerifier;
import com.sun.net.httpserver.HttpsServer;
import com.unicom.xiaowo.account.shield.loader.AuthTask;
import com.unicom.xiaowo.account.shield.loader.SdkLoader;
import com.unicom.xiaowo.account.shield.util.Logger;
import com.unicom.xiaowo.account.shield.util.SdkFiles;

import gateway.PrecheckGateway;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkLookup.class)
public class ShieldTest {
	private static HttpsServer gateway;
	private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
	private final Context app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = PrecheckGateway.start();
		// Android's default hostname verifier; the JVM's own refuses every host
		HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
	}

	@AfterClass
	public static void stopGateway() {
		gateway.stop(0);
	}

	private void start(String appId, int type, boolean dataEnabled, int timeout) {
		SdkLoader.getInstance().init(app, appId, "secret-1");
		// This NetworkInfo is what SignUtil.getNetworkType reads: TYPE_MOBILE gives 0, and
		// TYPE_WIFI gives 1 with data enabled and 2 without.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
			NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(dataEnabled);
		new AuthTask().start(app, timeout, 1, results::add);
		// Runs what has been posted to the main looper so far; results from other threads are
		// awaited in result().
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject result() throws Exception {
		String result = results.poll(10, TimeUnit.SECONDS);
		assertNotNull("no result", result);
		return new JSONObject(result);
	}

	@Test
	public void initLoadsTheSdkFileThenStopsAtTheHiddenClassName() {
		// init is expected to return false, yet to have made a class loader and left no SDK file
		// behind, which is what SdkFiles.clearCache does once a loader exists.
		assertFalse(SdkLoader.getInstance().init(app, "app-1", "secret-1"));
		assertNotNull(SdkFiles.getClassLoader());
		assertFalse(new File(SdkFiles.getDexPath(app)).exists());
	}

	@Test
	public void authenticateBeforeLoadAnswers10021AndDebugModeLogs() throws Exception {
		SdkLoader.getInstance().setDebugMode(true);
		SdkLoader.getInstance().authenticate(app, 1000, 1, results::add);
		assertEquals(10021, result().getInt("resultCode"));
		Logger.error("on");
		// Logger.error logs only while debug is on, so this shows setDebugMode switched it on.
		// Index 0 also needs authenticate to have logged nothing under this tag.
		assertEquals("on", ShadowLog.getLogsForTag("AccountShield").get(0).msg);
	}

	@Test
	public void precheckOnMobileDataGetsTheDecryptedAccessCode() throws Exception {
		start("app-1", ConnectivityManager.TYPE_MOBILE, true, 5000);
		JSONObject result = result();
		assertEquals(result.toString(), 0, result.getInt("resultCode"));
		// resultData must itself parse as JSON that holds accessCode.
		assertTrue(new JSONObject(result.getString("resultData")).has("accessCode"));
	}

	@Test
	public void precheckOnWifiGoesOverTheCellularNetwork() throws Exception {
		start("app-1", ConnectivityManager.TYPE_WIFI, true, 5000);
		Network cellular = ShadowNetwork.newInstance(100);
		// On Wi-Fi the task is expected to have registered a network callback. The test takes the
		// first one and hands it a fake cellular network with id 100.
		shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(cellular);
		JSONObject result = result();
		assertEquals(result.toString(), 0, result.getInt("resultCode"));
		// Sockets bound to that Network show the request went over it.
		assertTrue(shadowOf(cellular).boundSocketCount() > 0);
		// An empty callback list shows the task released its network request afterwards.
		assertTrue("cellular request released", shadowOf(cm).getNetworkCallbacks().isEmpty());
	}

	@Test
	public void errorPaths() throws Exception {
		start("", ConnectivityManager.TYPE_MOBILE, true, 5000);
		JSONObject refused = result();
		// An empty app id is expected to come back as the gateway's 401, with the gateway's own
		// message.
		assertEquals(401, refused.getInt("resultCode"));
		assertEquals("client_id or key is empty", refused.getString("resultMsg"));

		// Wi-Fi with data off classifies as 2, which is expected to give 10004.
		start("app-1", ConnectivityManager.TYPE_WIFI, false, 5000);
		JSONObject noData = result();
		assertEquals(10004, noData.getInt("resultCode"));
		assertEquals("数据网络未开启", noData.getString("resultMsg"));

		// the cellular network never comes
		start("app-1", ConnectivityManager.TYPE_WIFI, true, 200);
		// With no onAvailable call, the 200 ms timeout is expected to end in 10000.
		assertEquals(10000, result().getInt("resultCode"));
	}
}
