/*
 * Checks which screens the splash leads to. launch opens the app's launcher activity, waits until
 * it finishes and lists the screens it started; each test compares that list. setUp gives every
 * test a new app state, so a test's first launch always meets a new user. A server runs on port 80
 * for the length of each test.
 */
package com.zalnolia.client.balance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import api.example.ApiServer;

import com.zalnolia.client.balance.storage.AppStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Opens the app from its launcher entry, as Android would, lets the splash check for an update
	 * and wait out its time, and returns the screens it went to.
	 */
	public static String launch() throws Exception {
		// The launcher entry is read from the package manager, so the test follows the manifest
		// rather than a fixed class.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		TestSupport.waitFor(splash::isFinishing);
		// Robolectric hands the started screens back newest first.
		String screens = "";
		// Each entry is put in front, so the text lists screens oldest first. Getting ActivityPin
		// and then ActivityCardManager yields ".activity.ActivityCardManager
		// .activity.ActivityPin".
		Intent next;
		while ((next = TestSupport.nextStarted(splash)) != null) {
			// Intents without a component are skipped; getShortClassName is relative to the
			// package, hence the leading dot.
			if (next.getComponent() != null) {
				screens = next.getComponent().getShortClassName() + " " + screens;
			}
		}
		return screens.trim();
	}

	@Test
	public void firstStartShowsTheGuideAndLaterStartsTheList() throws Exception {
		// Both launches happen in one test: the first sets the old-user flag, so the second
		// reaches the card list.
		assertEquals(".activity.ActivityNewUser", launch());
		assertEquals(".activity.ActivityCardManager", launch());
	}

	@Test
	public void withThePinLockOnAColdStartAsksForThePin() throws Exception {
		AppStorage.setOldUser(true);
		AppStorage.setPincode("1234");
		AppStorage.setOpenPin(true);
		assertEquals(".activity.ActivityCardManager .activity.ActivityPin", launch());
	}
}
