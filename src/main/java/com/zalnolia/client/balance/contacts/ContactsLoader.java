/*
 * In the background, reads the phone rows whose contact id is above the one saved by the last
 * scan. It sends their names and numbers as one JSON array through ServerApi.syncContacts. Each
 * returned card not already in the database is stored, added to the card order and written to the
 * data log. The result is the number of cards added, or -1 on failure, and a hint for the user is
 * kept in a field. onPostExecute hands both to the callback, and a cancelled task calls
 * onCancelled instead.
 */
package com.zalnolia.client.balance.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.zalnolia.client.balance.database.CardDatabase;
import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model.group.Group;
import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.net.ServerApi;
import com.zalnolia.client.balance.storage.AppStorage;
import com.zalnolia.client.balance.util.PrefsStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the contacts added since the last scan to the server, which answers with the shops among
 * them; each shop not yet in the wallet becomes a card.
 */
public class ContactsLoader extends AsyncTask<String, Void, Integer> {
	private Activity activity;
	private ContactsCallback callback;
	private String hint;

	public ContactsLoader(Activity activity, ContactsCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Contacts up to the saved id were sent by an earlier scan.
			int lastId = AppStorage.getContactId();
			JSONArray contacts = new JSONArray();
			Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER },
					Phone.CONTACT_ID + " > ?", new String[] { String.valueOf(lastId) }, Phone.CONTACT_ID);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// One contact with several numbers gives several rows with the same id, and
					// max keeps the highest: saved 120 and rows 121, 121, 125 leave 125.
					lastId = Math.max(lastId, cursor.getInt(0));
					JSONObject contact = new JSONObject();
					contact.put("name", cursor.getString(1));
					contact.put("tel", cursor.getString(2));
					contacts.put(contact);
				}
				cursor.close();
			}
			// Finding nothing new is not a failure: 0 is returned and the saved id is left as it
			// was.
			if (contacts.length() == 0) {
				hint = "通讯录中没有新的联系人";
				return 0;
			}

			Group group = new ServerApi().syncContacts(contacts.toString());
			// A failed sync returns before the id is saved, so the same contacts are sent again on
			// the next scan.
			if (group == null || group.index != 0) {
				hint = "网络连接失败，请稍后重试！";
				return -1;
			}

			int count = 0;
			if (group.children != null) {
				CardDatabase db = CardDatabase.getInstance();
				PrefsStore cardOrderStore = new PrefsStore();
				for (Card card : group.children) {
					// A shop already kept under the same name and number is not added again.
					if (!db.cardsExist(new String[] { db.getSearchCardSql(card) })[0]
							&& db.executeSql(db.getCardInsertSqlWithContact(card))) {
						// Order, log and count are updated only after the insert succeeded.
						cardOrderStore.saveCard(card);
						AppStorage.logAddCard(card);
						count++;
					}
				}
			}
			// Saved after any good reply, even one that added no card, so these contacts are not
			// sent again.
			AppStorage.setContactId(lastId);
			hint = count > 0 ? "已从通讯录添加" + count + "张卡" : "通讯录中没有找到商家";
			return count;
		} catch (Exception e) {
			Logger.debug(e.toString());
			hint = "读取通讯录失败";
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer count) {
		callback.onLoaded(count, hint);
	}

	@Override
	protected void onCancelled() {
		callback.onCancelled();
	}
}
