/*
 * Robolectric tests that drive the settings screen, the PIN screen, the new-user guide and the
 * share and feedback buttons, then check what ends up in AppStorage, in toasts, on screen and in
 * the intents that were started. Robolectric records a started activity instead of launching it,
 * so a test reads that intent from the shadow and starts the target activity itself with it. Where
 * the result matters, the test hands it back to the settings screen with receiveResult. Three
 * helpers type digits on the PIN keypad, read a TextView and read which drawable resource a switch
 * shows.
 */
package com.zalnolia.client.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.ConversationActivity;
import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.TestSupport;
import com.zalnolia.client.balance.storage.AppStorage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The PIN lock, settings, the guide, sharing and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Runs before every test, so a PIN, cards or switch state set by one test cannot reach the
	 * next; several tests rely on the defaults, such as the PIN switch starting off.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.freshApp();
	}

	private static void type(ActivityPin pin, String digits) {
		// Indexed by digit value, so this order must stay zero to nine: for "1239" the character
		// '9' minus '0' is 9 and picks R.id.nine; any non-digit character falls outside the array
		// and throws.
		int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
				R.id.eight, R.id.nine };
		for (char digit : digits.toCharArray()) {
			TestSupport.press(pin.findViewById(keys[digit - '0']));
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Drawables cannot be compared directly, so this reads the resource id the ImageView's
	 * drawable was built from, for comparison with icon_switch_on or icon_switch_off.
	 */
	private static int switchIcon(ActivitySetting setting, int id) {
		return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingThePinTakesItTwiceFromTheSwitch() throws Exception {
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		setting.findViewById(R.id.pin_switch).performClick();
		// The tap only records the request, so the next line starts ActivityPin by hand with the
		// same intent.
		Intent setPin = shadowOf(setting).getNextStartedActivityForResult().intent;
		ActivityPin pin = TestSupport.start(ActivityPin.class, setPin);
		type(pin, "1234");
		// Four digits are enough to move to the confirm step; no separate confirm key is pressed.
		assertEquals(pin.getString(R.string.pin_enter_2), text(pin, R.id.title_text));
		type(pin, "1235");
		assertEquals(pin.getString(R.string.pin_enter_not_match), ShadowToast.getTextOfLatestToast());
		// A mismatch is expected to show a toast, clear the dots and leave the lock off.
		assertEquals("", text(pin, R.id.pin_dot_1));
		assertFalse(AppStorage.isOpenPin());

		// Back in step 2 returns to step 1 with the first entry; delete takes its last digit.
		pin.findViewById(R.id.back_icon).performClick();
		assertEquals(pin.getString(R.string.pin_enter_1), text(pin, R.id.title_text));
		// The first entry "1234" comes back, so all four dots are filled; after delete it is
		// "123", and typing "9" makes "1239", which again moves to step 2.
		assertEquals("•", text(pin, R.id.pin_dot_4));
		TestSupport.press(pin.findViewById(R.id.delete_key));
		assertEquals("", text(pin, R.id.pin_dot_4));
		type(pin, "9");
		assertEquals(pin.getString(R.string.pin_enter_2), text(pin, R.id.title_text));
		type(pin, "1239");
		assertTrue(AppStorage.isOpenPin());
		assertEquals("1239", AppStorage.getPincode());
		assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());

		// The PIN screen's RESULT_OK is not delivered on its own here, so it is passed back by
		// hand before the switch icon is checked.
		shadowOf(setting).receiveResult(setPin, Activity.RESULT_OK, null);
		assertEquals(R.drawable.icon_switch_on, switchIcon(setting, R.id.pin_switch));
	}

	@Test
	public void withTheLockOnComingBackAsksForThePinAndTheSwitchTurnsItOff() throws Exception {
		// The PIN is stored directly rather than typed, so this test starts with the lock already
		// on.
		AppStorage.setPincode("2468");
		AppStorage.setOpenPin(true);
		ActivityController<ActivitySetting> controller = Robolectric.buildActivity(ActivitySetting.class).setup();
		ActivitySetting setting = controller.get();
		ActivityManager manager = (ActivityManager) setting.getSystemService(Context.ACTIVITY_SERVICE);
		// Leaving the app: its process is no longer in the foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				setting.getPackageName(), android.os.Process.myPid(), null);
		// A cached process counts as not in the foreground, so stopping the activity is expected
		// to set THApp.pinRequired, and resuming is expected to ask for the PIN.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(manager).setProcesses(Collections.singletonList(process));
		controller.pause().stop();
		assertTrue(THApp.pinRequired);
		controller.restart().resume();
		Intent ask = TestSupport.nextStarted(setting);
		assertEquals(ActivityPin.class.getName(), ask.getComponent().getClassName());

		ActivityPin pin = TestSupport.start(ActivityPin.class, ask);
		// Back must not dismiss the lock screen; only the right PIN, 2468, finishes it.
		pin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(pin.isFinishing());
		type(pin, "1111");
		assertEquals(pin.getString(R.string.pin_enter_not_match), ShadowToast.getTextOfLatestToast());
		type(pin, "2468");
		assertTrue(pin.isFinishing());

		setting.findViewById(R.id.pin_switch).performClick();
		Intent turnOff = shadowOf(setting).getNextStartedActivityForResult().intent;
		// The default of 0 makes a missing extra fail the check instead of matching.
		assertEquals(4, turnOff.getIntExtra("pinType", 0));
		ActivityPin off = TestSupport.start(ActivityPin.class, turnOff);
		type(off, "2468");
		assertFalse(AppStorage.isOpenPin());
		shadowOf(setting).receiveResult(turnOff, Activity.RESULT_OK, null);
		assertEquals(R.drawable.icon_switch_off, switchIcon(setting, R.id.pin_switch));
	}

	@Test
	public void settingsShowTheTotalsTheSwitchesAndTheVersion() throws Exception {
		CardListTest.saveCard("m1", 1, "A", 12.5f);
		CardListTest.saveCard("m2", 1, "B", 7.25f);
		// The expected totals come from the fourth arguments: 12.5 + 7.25 = 19.75 for the two
		// type-1 cards and 3 + 4 = 7 for the two type-2 cards; the type-3 card adds only to the
		// count of 5.
		CardListTest.saveCard("c1", 2, "C", 3);
		CardListTest.saveCard("c2", 2, "D", 4);
		CardListTest.saveCard("v1", 3, "E", 0);
		AppStorage.setSyncContacts(true);
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		assertEquals("卡片总数：5张", text(setting, R.id.card_count_text));
		assertEquals("储值总额：19.75元", text(setting, R.id.balance_total_text));
		assertEquals("剩余次数：7次", text(setting, R.id.use_total_text));
		assertEquals("1.0", text(setting, R.id.current_version));
		assertEquals(R.drawable.icon_switch_off, switchIcon(setting, R.id.pin_switch));
		// On because setSyncContacts(true) was stored before the screen started; one tap at the
		// next line must turn both the setting and the icon off.
		assertEquals(R.drawable.icon_switch_on, switchIcon(setting, R.id.scan_switch));

		setting.findViewById(R.id.scan_switch).performClick();
		assertFalse(AppStorage.isSyncContacts());
		assertEquals(R.drawable.icon_switch_off, switchIcon(setting, R.id.scan_switch));

		setting.findViewById(R.id.left).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void theGuideHasFourPagesAndAFooterAndSkipsToTheList() throws Exception {
		ActivityNewUser guide = TestSupport.start(ActivityNewUser.class, null);
		ViewPager pager = guide.findViewById(R.id.new_user_view_pager);
		// Four guide pages plus one footer page give the count of 5.
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.mc, shadowOf(guide.pageIndicator.getDrawable()).getCreatedFromResId());
		pager.setCurrentItem(4);
		// The footer checks come after TestSupport.idle(), so the footer is only expected to be
		// attached to the pager once pending work has run.
		TestSupport.idle();
		assertTrue(guide.footerLayout.getParent() == pager);
		assertEquals(R.drawable.tc, shadowOf(guide.pageIndicator.getDrawable()).getCreatedFromResId());

		guide.footerLayout.findViewById(R.id.btn_new_user_next).performClick();
		assertEquals(ActivityCardManager.class.getName(), TestSupport.nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void sharingToWeixinWithoutWeixinSaysSoAndCloses() throws Exception {
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		setting.findViewById(R.id.share_friend).performClick();
		Intent share = shadowOf(setting).getNextStartedActivityForResult().intent;
		assertEquals(ActivityShareToWeixin.class.getName(), share.getComponent().getClassName());
		assertEquals(R.anim.slide_up_in, shadowOf(setting).getPendingTransitionEnterAnimationResourceId());

		// Only created: the test expects onCreate itself to show the toast and finish, because
		// Robolectric has no Weixin app installed.
		ActivityShareToWeixin weixin = Robolectric.buildActivity(ActivityShareToWeixin.class, share).create().get();
		assertEquals(weixin.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());
		assertTrue(weixin.isFinishing());
	}

	@Test
	public void shareAndFeedbackReachTheirServices() throws Exception {
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		setting.findViewById(R.id.share_weibo).performClick();
		Intent chooser = TestSupport.nextStarted(setting);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text is wrapped in the chooser's EXTRA_INTENT, so the test unwraps it before
		// checking its EXTRA_TEXT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.umeng_share),
				send.getStringExtra(Intent.EXTRA_TEXT));

		setting.findViewById(R.id.feedback).performClick();
		assertEquals(ConversationActivity.class.getName(), TestSupport.nextStarted(setting).getComponent().getClassName());
	}
}
