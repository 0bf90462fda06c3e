/*
 * Robolectric tests of the jobs that talk to the API server: upgrade offers and downloads, binding
 * a mobile with a code read from an SMS, syncing the log and photos between devices, scanning
 * contacts, the heartbeat's stats upload and push binding. setUp resets the app and starts an
 * ApiServer from TestSupport, and tearDown stops it, so a test that stops the server partway
 * starts it again on port 80 before it ends. What reached the server, such as sent SMS, synced
 * lines, stats and push ids, is read back through ApiServer's accessors. Background work is
 * awaited with TestSupport.waitFor on a visible result: a dialog, a toast or an activity
 * finishing.
 */
package com.zalnolia.client.balance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import api.example.ApiServer;

import com.zalnolia.client.balance.R;
import com.zalnolia.client.balance.StartTest;
import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.TestSupport;
import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.model.Item;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.net.ServerApi;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the API server, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * The mobile used as the account for binding and for synced lines; the server sends it an SMS
	 * and files synced lines under it.
	 */
	private static final String MOBILE = "13800138000";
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
	 * Restarts the server with an offer written to a temporary properties file: build 2, the apk
	 * path, force 0 or 1, and size set to the served apk's true length.
	 */
	private void offerUpgrade(int force) throws Exception {
		server.stop();
		// The server's files come from stubs/api/example under the basedir system property.
		File data = new File(System.getProperty("basedir"), "stubs/api/example");
		File offer = File.createTempFile("upgrade", ".properties");
		try (FileWriter writer = new FileWriter(offer)) {
			writer.write("build=2\napk=/apk/balance.apk\nforce=" + force + "\nremark=x\nsize="
					+ new File(data, "apk/balance.apk").length() + "\n");
		}
		server = new ApiServer(data, offer);
		server.start(80);
	}

	/**
	 * Polls until the latest alert dialog exists and is showing; ShadowAlertDialog tracks only the
	 * latest, so tests reset it before waiting on another screen.
	 */
	private static AlertDialog waitForDialog(Activity activity) throws Exception {
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void upgradeDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
		offerUpgrade(0);
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		AlertDialog offer = waitForDialog(splash);
		assertEquals(splash.getString(R.string.upgrade_message), shadowOf(offer).getMessage().toString());
		// Accepting starts ActivityUpgrade for a result; that intent is then used to start the
		// upgrade screen directly.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		Intent upgradeIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
		ShadowAlertDialog.reset();

		ActivityUpgrade upgrade = TestSupport.start(ActivityUpgrade.class, upgradeIntent);
		AlertDialog install = waitForDialog(upgrade);
		assertEquals(upgrade.getString(R.string.msg_confirm_install), shadowOf(install).getMessage().toString());
		// The full size of the served file over itself, with the bar at 100, shows the download
		// completed before the install prompt.
		assertEquals("85B/85B", upgrade.progressText.getText().toString());
		assertEquals(100, upgrade.progressBar.getProgress());
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		Intent installer = TestSupport.nextStarted(upgrade);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		File apk = new File(installer.getData().getPath());
		// The download is named by the md5 of its URL inside the upgrade folder, so one URL always
		// maps to one file.
		assertEquals(THApp.getUpgradeFolder() + AppUtils.md5(upgrade.downloadUrl) + ".apk", apk.getPath());
		assertTrue(new String(AppUtils.readBytes(apk.getPath()), StandardCharsets.UTF_8).startsWith("Stand-in package"));
	}

	@Test
	public void refusingAForcedUpgradeClosesTheApp() throws Exception {
		offerUpgrade(1);
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		AlertDialog offer = waitForDialog(splash);
		assertEquals(splash.getString(R.string.upgrade_message_forced), shadowOf(offer).getMessage().toString());
		// Declining a forced offer finishes the splash and starts nothing, so nextStarted gives
		// null.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertTrue(splash.isFinishing());
		assertNull(TestSupport.nextStarted(splash));
	}

	@Test
	public void aMissingApkAsksNothingAndSaysSo() throws Exception {
		// A URL for a file the server does not hold, with the size as a long extra.
		Intent intent = new Intent().putExtra("url", "http://api.example/apk/gone.apk").putExtra("size", 10L);
		ActivityUpgrade upgrade = TestSupport.start(ActivityUpgrade.class, intent);
		AlertDialog dialog = waitForDialog(upgrade);
		assertEquals(upgrade.getString(R.string.msg_file_not_found), shadowOf(dialog).getMessage().toString());
	}

	/** An SMS-DELIVER PDU from the sender, its text in UCS-2. */
	private static byte[] smsPdu(String from, String text) {
		// Writes the header bytes, the sender's digits and then the text, in that order.
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);
		pdu.write(0x04);
		// This length byte counts digits, not bytes: 12 for the sender used here.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits go two to a byte, so an odd count is padded with F; 12 digits need no padding.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			// Each pair is written low digit first: the pair 10 becomes 0x01.
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		pdu.write(0x00);
		pdu.write(0x08);
		pdu.write(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00 }, 0, 7);
		// The body is the text's UTF-16BE bytes after a one byte length, so 谢谢 gives 4; a text
		// must stay within 255 bytes to fit that byte.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	@Test
	public void bindingAMobileTakesTheCodeFromTheSms() throws Exception {
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		setting.findViewById(R.id.bind_phone_button).performClick();
		Intent bindIntent = TestSupport.nextStarted(setting);
		assertEquals(ActivityBindMobile.class.getName(), bindIntent.getComponent().getClassName());

		ActivityBindMobile bind = TestSupport.start(ActivityBindMobile.class, bindIntent);
		EditText input = bind.findViewById(R.id.mobile_input);
		TextView status = bind.findViewById(R.id.status_text);
		// An 11 digit number the screen rejects before any request, leaving the prompt to enter a
		// mobile number.
		input.setText("12345678901");
		bind.findViewById(R.id.right_button).performClick();
		TestSupport.idle();
		assertEquals(bind.getString(R.string.input_mobile_number), status.getText().toString());

		input.setText(MOBILE);
		bind.findViewById(R.id.right_button).performClick();
		// Once the valid number is sent, the status asks for the code and the server holds the SMS
		// it sent.
		TestSupport.waitFor(() -> status.getText().toString().equals(bind.getString(R.string.input_send_code)));
		String sms = server.smsText(MOBILE);
		// The code is the four characters at positions 4 to 7 of the server's text.
		String code = sms.substring(4, 8);

		// A wrong code is the right one plus 1, wrapped at 10000 and padded to four digits, so
		// 9999 becomes 0000.
		input.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		bind.findViewById(R.id.right_button).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppStorage.getMobile());

		// The code's part of a message, and a short last part.
		bind.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { smsPdu("106900000000", sms), smsPdu("106900000000", "谢谢") }));
		// Two PDUs arrive in one broadcast; the code is found in the first, and the screen binds
		// and finishes.
		TestSupport.waitFor(bind::isFinishing);
		assertEquals(code, bind.verifyCode);
		assertEquals(MOBILE, AppStorage.getMobile());
		assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
	}

	@Test
	public void anInvalidMobileGetsTheServersMessage() throws Exception {
		// The request is made directly through ServerApi, with a udid set and no screen.
		AppStorage.setUdid("device");
		Item item = new ServerApi().mobileBind("10000000000");
		// Index 1 marks a refusal, with the server's message carried in label.
		assertEquals(1, item.index);
		assertEquals("手机号码无效", item.label);
	}

	/**
	 * Builds a card that is only logged unless a test also inserts it; contact is set to empty
	 * rather than left null.
	 */
	private static Card card(String id, int type, String name) {
		Card card = new Card();
		card.id = id;
		card.type = type;
		card.name = name;
		card.contact = "";
		return card;
	}

	/** Lines written on another device of the same user reach the server. */
	private static void syncFromOtherDevice(Runnable edits) {
		// The original udid and ticket are put back only after the sync succeeds; a failed sync
		// throws first and leaves the other device's values set.
		String udid = AppStorage.getUdid();
		long ticket = AppStorage.getTicket();
		AppStorage.setUdid("other-device");
		// Ticket 0 makes the other device's sync start from the beginning of the server's lines.
		AppStorage.setTicket(0);
		edits.run();
		assertEquals(0, new ServerApi().syncData().index);
		AppStorage.setUdid(udid);
		AppStorage.setTicket(ticket);
	}

	@Test
	public void syncSendsTheLogAndPhotosAndAppliesWhatOtherDevicesSent() throws Exception {
		AppStorage.setUdid("this-device");
		AppStorage.setMobile(MOBILE);
		// The other device sends two lines: adding a card and a check-in of 50.
		syncFromOtherDevice(() -> {
			AppStorage.logAddCard(card("theirs", 1, "咖啡卡"));
			BalanceInfo checkin = new BalanceInfo();
			checkin.cardId = "theirs";
			checkin.time = 1000;
			checkin.amount = 50;
			checkin.balance = 50;
			AppStorage.logCheckin(checkin);
		});
		Card mine = card("mine", 2, "洗车卡");
		CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardInsertSql(mine));
		AppStorage.logAddCard(mine);
		// The three bytes 1, 2, 3 encode in Base64 as AQID, which the image line is checked
		// against below.
		AppUtils.writeBytes(THApp.getIconFolder() + "mine_front.jpg", new byte[] { 1, 2, 3 });
		AppStorage.addCardPic("mine", 1);

		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		// With a mobile already set, this button starts a sync rather than the binding screen.
		setting.findViewById(R.id.bind_phone_button).performClick();
		TestSupport.waitFor(() -> setting.getString(R.string.sync_success).equals(ShadowToast.getTextOfLatestToast()));

		Card theirs = CardDatabase.getInstance().readOneCard("theirs");
		assertEquals("咖啡卡", theirs.name);
		assertEquals(50f, theirs.balance, 0);
		assertEquals(1, CardDatabase.getInstance().readCheckins("theirs").size());
		List<String> sent = server.syncedLines(MOBILE);
		// Four lines for this mobile: the other device's two, then this device's AddCard and Image
		// lines, and the ticket moves to 4 with them.
		assertEquals(4, sent.size());
		assertTrue(sent.get(2).contains(",AddCard,mine,2,洗车卡,"));
		assertTrue(sent.get(3).endsWith(",Image,mine,front,AQID"));
		assertEquals(4, AppStorage.getTicket());
		// The local log is emptied once the server accepts it.
		assertEquals("", AppStorage.readDataLog());
		// The card arriving from the other device raises the ADD_CARD broadcast.
		assertEquals("com.zalnolia.client.balance.ADD_CARD",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void syncAppliesEachKindOfLine() throws Exception {
		AppStorage.setUdid("this-device");
		AppStorage.setMobile(MOBILE);
		Card gone = card("gone", 1, "旧卡");
		CardDatabase.getInstance().executeSql(CardDatabase.getInstance().getCardInsertSql(gone));
		// A local back photo for kept that the synced RemoveImage line must delete.
		AppUtils.writeBytes(THApp.getIconFolder() + "kept_back.jpg", new byte[] { 9 });
		syncFromOtherDevice(() -> {
			Card kept = card("kept", 1, "会员卡");
			AppStorage.logAddCard(kept);
			kept.name = "新名字";
			kept.expired = "2030-1-1";
			kept.contact = "021-1234";
			kept.number = "NO.8";
			AppStorage.logUpdateCard(kept);
			AppStorage.logIcon("kept", 7);
			AppStorage.logPriv("kept", "九折");
			AppStorage.logCardType("kept", 3);
			// false names the back side, the file written above.
			AppStorage.logRemoveImage("kept", false);
			AppStorage.logRemoveCard("gone");
			AppUtils.writeBytes(THApp.getIconFolder() + "kept_front.jpg", new byte[] { 7, 7 });
			AppStorage.addCardPic("kept", 1);
			// A line of a kind this version doesn't know is passed over.
			try (FileWriter log = new FileWriter(new File(THApp.getInstance().getFilesDir(), "data"), true)) {
				log.write("1000,Memo,kept,note\n");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// With the local front file gone, the 2 byte file found after sync can only come from the
		// synced Image line.
		new File(THApp.getIconFolder() + "kept_front.jpg").delete();

		// Syncs directly through ServerApi; this device's ticket is still 0, so it receives every
		// line the other device sent.
		assertEquals(0, new ServerApi().syncData().index);

		Card kept = CardDatabase.getInstance().readOneCard("kept");
		assertEquals("新名字", kept.name);
		assertEquals("2030-1-1", kept.expired);
		assertEquals("021-1234", kept.contact);
		assertEquals("NO.8", kept.number);
		assertEquals(7, kept.icon);
		assertEquals("九折", kept.right);
		assertEquals(3, kept.type);
		assertNull(CardDatabase.getInstance().readOneCard("gone"));
		assertFalse(new File(THApp.getIconFolder() + "kept_back.jpg").exists());
		assertEquals(2, AppUtils.readBytes(THApp.getIconFolder() + "kept_front.jpg").length);
	}

	@Test
	public void serverDownFailsTheSyncAndKeepsTheLog() throws Exception {
		AppStorage.setMobile(MOBILE);
		AppStorage.logRemoveCard("x");
		server.stop();
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		setting.findViewById(R.id.bind_phone_button).performClick();
		TestSupport.waitFor(() -> setting.getString(R.string.sync_failed).equals(ShadowToast.getTextOfLatestToast()));
		// A failed sync keeps the log, so the lines can go out on a later sync.
		assertTrue(AppStorage.readDataLog().contains(",RemoveCard,x"));
		// Starts the server again so tearDown stops a running one.
		server.start(80);
	}

	/** The phone's contacts, as the device's contacts provider gives them. */
	public static class ContactsProvider extends ContentProvider {
		/**
		 * Rows of contact id, name and number, shared by every instance of the provider; each test
		 * clears them first.
		 */
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Fails the test if the app queries with any selection other than a lower bound on the
			// contact id.
			assertEquals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " > ?", selection);
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				// Only rows above the given id are returned, so a stored last id skips contacts
				// already scanned.
				if ((Integer) row[0] > Integer.parseInt(args[0])) {
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void contactsBecomeCardsOnceAndAreSentOnce() throws Exception {
		ContactsProvider.rows.clear();
		ContactsProvider.rows.add(new Object[] { 1, "星巴克", "021-62345678" });
		ContactsProvider.rows.add(new Object[] { 2, "张三", "13600000000" });
		ContactsProvider.rows.add(new Object[] { 3, "美发", "+86 139 1234 5678" });
		// Registers the provider under the contacts authority, so the app's contact queries reach
		// it.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		AppStorage.setUdid("this-device");

		ActivityNewUser guide = TestSupport.start(ActivityNewUser.class, null);
		guide.footerLayout.findViewById(R.id.btn_new_user_load_contacts).performClick();
		TestSupport.waitFor(guide::isFinishing);
		assertEquals(ActivityCardManager.class.getName(), TestSupport.nextStarted(guide).getComponent().getClassName());
		ArrayList<Card> cards = CardDatabase.getInstance().readAllCards();
		// Of three contacts only two become cards; the second row is left out.
		assertEquals(2, cards.size());
		// The first card's name gains a suffix, with type 0 and icon 3.
		assertEquals("星巴克咖啡", cards.get(0).name);
		assertEquals(0, cards.get(0).type);
		assertEquals(3, cards.get(0).icon);
		assertEquals("021-62345678", cards.get(0).contact);
		// The spaced number with its country prefix is stored as 11 digits, with the prefix and
		// spaces removed.
		assertEquals("13912345678", cards.get(1).contact);
		// The highest contact id seen, 3, is stored for the next scan.
		assertEquals(3, AppStorage.getContactId());
		assertTrue(AppStorage.isSyncContacts());

		// A second scan, from Settings, sends nothing: with the server down it still succeeds.
		server.stop();
		AppStorage.setSyncContacts(false);
		ActivitySetting setting = TestSupport.start(ActivitySetting.class, null);
		// The scan switch opens ActivityScanContact, started here from the intent the settings
		// screen produced.
		setting.findViewById(R.id.scan_switch).performClick();
		ActivityScanContact scan = TestSupport.start(ActivityScanContact.class, TestSupport.nextStarted(setting));
		scan.findViewById(R.id.scan_contact).performClick();
		TestSupport.waitFor(scan::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		server.start(80);

		// Sent again, the same shops are not added twice.
		AppStorage.setContactId(0);
		// Started with no intent, yet it still scans and finishes.
		ActivityScanContact again = TestSupport.start(ActivityScanContact.class, null);
		again.findViewById(R.id.scan_contact).performClick();
		TestSupport.waitFor(again::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		// Rescanning from id 0 finds the same contacts, and the count stays at 2.
		assertEquals(2, CardDatabase.getInstance().countCards());
	}

	@Test
	public void theHeartBeatTheSplashStartsReportsTheStats() throws Exception {
		// Launching the splash also starts the HeartBeat service, read from the started services.
		StartTest.launch();
		Intent heartBeat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(HeartBeat.class.getName(), heartBeat.getComponent().getClassName());
		// A log line written before the service runs shows up in the stats it uploads.
		AppStorage.logRemoveCard("stat-line");

		// Created and started with flags 0 and start id 1, as the system would start it.
		HeartBeat service = Robolectric.buildService(HeartBeat.class, heartBeat).create().startCommand(0, 1).get();
		TestSupport.waitFor(() -> !server.stats().isEmpty());
		service.onDestroy();
		assertTrue(server.stats().get(0).contains(",RemoveCard,stat-line"));
		// After the upload the stats log is emptied.
		TestSupport.waitFor(() -> AppStorage.readStatsLog().isEmpty());
	}

	@Test
	public void theStartBindsPushAndReportsItsIds() throws Exception {
		StartTest.launch();
		TestSupport.waitFor(() -> !server.pushIds().isEmpty());
		String userId = AppStorage.userPrefs.getString("push_user_id");
		String channelId = AppStorage.userPrefs.getString("push_channel_id");
		// The push user id, channel id and app id are all stored and non-empty.
		assertFalse(userId.isEmpty() || channelId.isEmpty() || AppStorage.userPrefs.getString("push_appid").isEmpty());
		// The server receives the user id and channel id joined by a comma.
		assertEquals(userId + "," + channelId, server.pushIds().get(0));
	}
}
