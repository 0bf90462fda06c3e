/*
 * Lets the caller of ContactsLoader hear on the UI thread how a scan ended.
 */
package com.zalnolia.client.balance.contacts;

/**
 * Told when ContactsLoader ends: count is the number of cards added, -1 on failure, and hint a
 * text for the user, which may be empty.
 */
public interface ContactsCallback {
	public void onLoaded(int count, String hint);

	public void onCancelled();
}
