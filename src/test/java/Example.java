/*
 * Drives both entry points as a caller would and prints what comes back. entry initialises Entry
 * with a game key, then creates and resumes an activity. shield starts PrecheckGateway, turns on
 * debug logging, and runs SdkLoader.init, SdkLoader.authenticate and AuthTask.start. It prints
 * each result, then stops the gateway.
 */
import android.app.Activity;
import android.content.Context;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.m4399antiaddiction.Entry;
import com.sun.net.httpserver.HttpsServer;
import com.unicom.xiaowo.account.shield.loader.AuthTask;
import com.unicom.xiaowo.account.shield.loader.SdkLoader;

import gateway.PrecheckGateway;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's start command: each part driven as its caller would, printing every result. */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void entry() throws Exception {
		// Robolectric keeps Log calls to itself; pointing ShadowLog.stream at stdout prints them
		// along with the lines below.
		ShadowLog.stream = System.out;
		Entry entry = new Entry();
		entry.init(app, new JSONObject().put("gameKey", "demo-key"), new BaseEntry.InitListener() {
			public void onSuccess() {
				System.out.println("Entry init: onSuccess");
			}

			public void onFail(ECAdError error) {
				System.out.println("Entry init: onFail " + error.getCode() + " " + error.getMsg());
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		entry.onActivityCreate(activity);
		entry.onResume(activity);
	}

	@Test
	public void shield() throws Exception {
		HttpsServer gateway = PrecheckGateway.start();
		// Results arrive on other threads, so they go into a blocking queue that the test thread
		// waits on.
		LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
		SdkLoader.getInstance().setDebugMode(true);
		System.out.println("SdkLoader.init: " + SdkLoader.getInstance().init(app, "demo-app", "demo-secret"));
		SdkLoader.getInstance().authenticate(app, 5000, 1, results::add);
		// poll gives null after 10 seconds without a result, so a missing result prints as "null"
		// instead of hanging.
		System.out.println("SdkLoader.authenticate: " + results.poll(10, TimeUnit.SECONDS));
		new AuthTask().start(app, 5000, 1, results::add);
		System.out.println("AuthTask.start: " + results.poll(10, TimeUnit.SECONDS));
		gateway.stop(0);
	}
}
