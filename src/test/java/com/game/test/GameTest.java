/*
 * Base for the game tests: each test sets an online config, launches the manifest's launcher
 * activity and moves time by hand on the main looper. Before each test the Constdata String ids go
 * back to the values they had at class load and the Change and DownloadService singletons are
 * cleared; after it a game still alive is destroyed and the config property removed. The helpers
 * also find views by type, stand in the Play Store package and collect the game's logged calls.
 */
package com.game.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.pp.Change;
import com.game.pp.DownloadService;
import com.game.rabbit.Constdata;
import com.game.rabbit.Mk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as Robolectric does from the manifest, with the online config a test gives, and
 * tears down what the game keeps in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Snapshot of every public String field of Constdata at class load, restored before each test
	 * because IDJson and the tests overwrite them.
	 */
	private static final Map<Field, Object> IDS = new HashMap<>();

	static {
		for (Field field : Constdata.class.getFields()) {
			if (field.getType() == String.class) {
				try {
					IDS.put(field, field.get(null));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		}
	}

	protected Application app;
	protected ActivityController<? extends Activity> controller;

	@Before
	public void resetGame() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (Map.Entry<Field, Object> id : IDS.entrySet()) {
			id.getKey().set(null, id.getValue());
		}
		// The fields are private, so clearStatic reaches them by reflection; without this a clock
		// or service from an earlier test would be reused.
		clearStatic(Change.class, "mInstance");
		clearStatic(DownloadService.class, "mInstance");
	}

	@After
	public void tearDown() {
		// A game that a test already destroyed leaves Mk.getInstance() null and is not destroyed
		// twice.
		if (Mk.getInstance() != null) {
			controller.destroy();
		}
		// The next test has no config unless it sets one.
		System.clearProperty("umeng.online.config");
	}

	static void clearStatic(Class<?> c, String name) throws Exception {
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Serves this JSON as the online config. */
	protected void config(String json) throws Exception {
		File file = File.createTempFile("online-config", ".json");
		file.deleteOnExit();
		// Single quotes become double so tests can write JSON without escapes; calling this again
		// mid-test and then updating the online config changes what the game reads.
		Files.write(file.toPath(), json.replace('\'', '"').getBytes("UTF-8"));
		System.setProperty("umeng.online.config", file.getPath());
	}

	/** Starts the manifest's launcher activity through create, start and resume, and runs its posts. */
	@SuppressWarnings("unchecked")
	protected Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible.
		controller = Robolectric.buildActivity(launcher, intent).setup();
		idle();
		return controller.get();
	}

	/** Launches twice, so the second launch starts with the params the first one cached. */
	protected Activity relaunch() throws Exception {
		launch();
		controller.destroy();
		// The first launch is destroyed before the second, so only one game is alive.
		return launch();
	}

	protected void installPlayStore() {
		// A bare package record is enough for the package manager to report the Play Store as
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.android.vending";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected static void idle() {
		// Runs every task due now without moving the clock; advance moves the clock and runs what
		// falls due on the way.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	/** The first view of this type in the view tree, or null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, parent before children, so the first match in tree order wins.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** What the native game stand-in logged. */
	protected static List<String> gameCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			// Only INFO lines under the tag "cocos2dcpp" count as game calls.
			if (item.type == Log.INFO) {
				calls.add(item.msg);
			}
		}
		return calls;
	}
}
