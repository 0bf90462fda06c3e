/*
 * Wraps SharedPreferences through the application context, with every write committed
 * synchronously. A card list lives in a fixed "cards" file as a "count" entry plus keys "b0", "b1"
 * and so on, each holding a card id. Typed get/put and clear work on the file named by the
 * constructor argument. Per-key integer bit flags live in a fixed "images" file and are combined
 * or cleared bitwise.
 */
package com.zalnolia.client.balance.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnolia.client.balance.THApp;
import com.zalnolia.client.balance.model2.Card;

import java.util.ArrayList;
import java.util.Map;

public class PrefsStore {
	/**
	 * Used only by the typed accessors and clear(); the card and image methods use their own fixed
	 * file names.
	 */
	private String prefsName;
	private Context context;

	public PrefsStore() {
		context = THApp.getInstance().getApplicationContext();
	}

	public PrefsStore(String prefsName) {
		this();
		this.prefsName = prefsName;
	}

	/**
	 * Returns null rather than an empty array when count is 0. A stored count of 2 reads "b0" and
	 * "b1", and an absent entry yields "".
	 */
	public String[] getCards() {
		SharedPreferences prefs = context.getSharedPreferences("cards", Context.MODE_PRIVATE);
		int mcount = prefs.getInt("count", 0);
		String[] mcards = null;
		if (mcount > 0) {
			mcards = new String[mcount];
			for (int i = 0; i < mcount; i++) {
				mcards[i] = prefs.getString("b" + i, "");
			}
		}
		return mcards;
	}

	/**
	 * Appends at the current count and then raises it, so with count 2 the id goes to "b2" and
	 * count becomes 3. Duplicate ids are not checked.
	 */
	public void saveCard(Card card) {
		SharedPreferences prefs = context.getSharedPreferences("cards", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsedit = prefs.edit();
		int mcount = prefs.getInt("count", 0);
		prefsedit.putInt("count", mcount + 1);
		prefsedit.putString("b" + mcount, card.id);
		prefsedit.commit();
	}

	/**
	 * Wipes the whole "cards" file and commits first, then writes the count and "b0" through
	 * "b(n-1)". An empty list stores count 0, so getCards then returns null.
	 */
	public void saveCards(ArrayList<Card> cards) {
		SharedPreferences prefs = context.getSharedPreferences("cards", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsedit = prefs.edit();
		prefsedit.clear();
		prefsedit.commit();
		int mcount = cards.size();
		prefsedit.putInt("count", mcount);
		for (int i = 0; i < mcount; i++) {
			prefsedit.putString("b" + i, cards.get(i).id);
		}
		prefsedit.commit();
	}

	/**
	 * Absent keys give the getters' defaults: false here, 0L for getLong, 0 for getInt and null
	 * for getString.
	 */
	public Boolean getBoolean(String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public Long getLong(String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
	}

	public void putLong(String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public Integer getInt(String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public String getString(String key) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Clears only the file named by prefsName.
	 */
	public void clear() {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Returns every key in the "images" file together with its stored integer flags.
	 */
	public Map getAllImages() {
		return context.getSharedPreferences("images", Context.MODE_PRIVATE).getAll();
	}

	/**
	 * Sets bits without losing existing ones: stored 1 with flag 2 becomes 3.
	 */
	public void orImageFlags(String key, int flag) {
		SharedPreferences sp = context.getSharedPreferences("images", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int oldFlags = sp.getInt(key, 0);
		editor.putInt(key, oldFlags | flag);
		editor.commit();
	}

	/**
	 * Stored 3 with flag 1 becomes 2. When no bits remain, the key is removed instead of storing
	 * 0.
	 */
	public void clearImageFlags(String key, int flag) {
		SharedPreferences sp = context.getSharedPreferences("images", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		int newFlags = (sp.getInt(key, 0)) & (~flag);
		if (newFlags == 0) {
			editor.remove(key);
		} else {
			editor.putInt(key, newFlags);
		}
		editor.commit();
	}
}
