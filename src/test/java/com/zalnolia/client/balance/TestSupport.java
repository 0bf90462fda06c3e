/*
 * Helpers for Robolectric tests. freshApp rebuilds the app's static state for the current test
 * Application, and startServer runs a server on port 80. waitFor and idle drive the main looper,
 * and press sends a tap. start builds a screen, and nextStarted pops the intents it launched.
 * freshApp must run before a test builds any screen; otherwise the statics still point at the
 * previous test's Application.
 */
package com.zalnolia.client.balance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import api.example.ApiServer;

import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;
import com.zalnolia.client.balance.util.PrefsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: a fresh app state per test, the API stand-in, waiting and touching. */
public final class TestSupport {
	private TestSupport() {
	}

	/**
	 * The app keeps its context in statics made once per process; each test has a new
	 * Application, so they are pointed at it, as a new process would have them.
	 */
	public static void freshApp() throws Exception {
		THApp.pinRequired = false;
		THApp.appInForeground = false;
		setStatic(AppUtils.class, "context", RuntimeEnvironment.getApplication());
		setStatic(AppUtils.class, "resources", RuntimeEnvironment.getApplication().getResources());
		// Nulling the instance makes the next getInstance build a new database object, which init
		// at the end then ties to this Application.
		setStatic(CardDatabase.class, "_instance", null);
		AppStorage.userPrefs = new PrefsStore("user");
		AppStorage.imagePrefs = new PrefsStore("images");
		THApp.initFolders();
		// Icon files left by an earlier test are deleted, so each test starts with an empty icon
		// folder.
		for (File file : new File(THApp.getIconFolder()).listFiles()) {
			file.delete();
		}
		CardDatabase.getInstance().init(RuntimeEnvironment.getApplication());
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on that class itself. setAccessible opens
		// private ones, and set takes null as its target because the field is static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The API stand-in on port 80, where stubs/hosts sends api.example. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = new ApiServer();
		server.start(80);
		return server;
	}

	/** Runs the main looper, with its clock, until the condition holds (background work included). */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		// The deadline is 15000 ms of wall-clock time. Each round advances the looper clock 50 ms
		// and runs what fell due, then sleeps 10 ms of real time so background threads can finish
		// and post back. A message delayed 1000 ms runs after about 20 rounds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A press on the view, as the keypads and the list rows take it. */
	public static void press(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up land at (1,1) at the same instant, so the view takes a tap and not a long
		// press or drag; idle then runs what the tap posted.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup takes the activity through create, start, resume and making it visible, as a user
		// opening it would.
		return controller.setup().get();
	}

	public static Intent nextStarted(Activity activity) {
		// Takes the next started intent off the shadow's list, or null when none is left; each
		// call consumes one.
		return shadowOf(activity).getNextStartedActivity();
	}
}
