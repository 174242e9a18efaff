/*
 * Checks the Entry plug-in under Robolectric. It tests init reporting success or coded failures to
 * its listener, and onResume starting the outside SDK once with the screen orientation. create
 * runs init with a listener that appends to heard, then onActivityCreate. logs returns what a tag
 * has logged so far.
 */
package com.ec.union.m4399antiaddiction;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ec.union.ad.sdk.api.ECSplashActivity;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	private final List<String> heard = new ArrayList<>();
	private final Entry entry = new Entry();
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void resetStatics() {
		// Entry keeps these in static fields that would carry one test's state into the next, so
		// each test starts from null and false.
		ReflectionHelpers.setStaticField(Entry.class, "gameKey", null);
		ReflectionHelpers.setStaticField(Entry.class, "isGameInited", false);
	}

	private void create(Context context, String gameKey) throws Exception {
		entry.init(context, new JSONObject().put(Config.GAME_KEY, gameKey), new BaseEntry.InitListener() {
			public void onSuccess() {
				heard.add("success");
			}

			public void onFail(ECAdError error) {
				heard.add(error.getCode() + " " + error.getMsg());
			}
		});
		entry.onActivityCreate(activity(Activity.class));
	}

	private static Activity activity(Class<? extends Activity> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void initWithGameKeySucceeds() throws Exception {
		create(app, "key-1");
		assertEquals(List.of("success"), heard);
	}

	@Test
	public void initFailures() throws Exception {
		create(app, "");
		// A class loader that sees only platform classes cannot find the app's classes; the test
		// expects code 112 here and code 111 for the empty key above.
		create(new ContextWrapper(app) {
			public ClassLoader getClassLoader() {
				return ClassLoader.getPlatformClassLoader();
			}
		}, "key-1");
		// Both listeners write into the same list, so the failures appear in call order.
		assertEquals(List.of("111 " + Config.AD_EMPTY_GAME_KEY, "112 " + Config.AD_MAIN_CLS_NOT_EXIST), heard);
	}

	@Test
	public void resumeStartsTheSdkOnceInPortrait() throws Exception {
		create(app, "key-1");
		Activity game = activity(Activity.class);
		// Resuming twice must log only one SDK init, with orientation 1 in portrait.
		entry.onResume(game);
		entry.onResume(game);
		assertEquals(List.of("init gameKey=key-1 orientation=1"), logs("OperateCenter"));
		// Index 2 assumes Entry logs exactly two ECUnion lines before the version line; any new
		// earlier line moves it.
		assertEquals("4399防沉迷SDK版本：stand-in", logs("ECUnion").get(2));
	}

	@Test
	public void resumeSkipsSplashAndGivesLandscapeAsZero() throws Exception {
		create(app, "key-1");
		// Activities built after this call get a landscape configuration, and the splash activity
		// must not start the SDK.
		RuntimeEnvironment.setQualifiers("+land");
		entry.onResume(activity(ECSplashActivity.class));
		assertEquals(List.of(), logs("OperateCenter"));
		entry.onResume(activity(Activity.class));
		// The next ordinary activity does start it, passing landscape as 0.
		assertEquals(List.of("init gameKey=key-1 orientation=0"), logs("OperateCenter"));
	}
}
