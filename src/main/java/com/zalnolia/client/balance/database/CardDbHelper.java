/*
 * Defines the SQLite schema at version 2 of the "card.db" database: a checkin table of timed
 * amount and balance records per card_id, and a card table keyed by card_id that holds each card's
 * details and current balance.
 */
package com.zalnolia.client.balance.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalnolia.client.balance.log.Logger;

public class CardDbHelper extends SQLiteOpenHelper {

	public CardDbHelper(Context context) {
		// Version 2 is the current schema, so databases created at version 1 are passed to
		// onUpgrade on open, while fresh installs go straight to onCreate.
		super(context, "card.db", null, 2);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS checkin(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"card_id CHAR(40), " +
				"time INTEGER, " +
				"amount DECIMAL(10,2), " + 
				"balance DECIMAL(12,2)" +
				");"
				);
		
		db.execSQL(
				"CREATE TABLE IF NOT EXISTS card(" +
				"card_id CHAR(40) PRIMARY KEY, " +
				"card_type TINYINT, " +
				"card_icon TINYINT, " +
				"card_name VARCHAR(128), " +
				"card_no VARCHAR(32), " +
				"card_expired CHAR(16), " +
				"card_balance DECIMAL(12,2), " + 
				"card_right TEXT, " +
				"card_contact VARCHAR(32)" +
				")"
				);
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version-1 card table lacks card_icon, card_no and card_right, so these ALTERs bring it
		// in line with onCreate's schema.
		if (oldVersion == 1) {
			Logger.debug("onUpgrade");
			db.execSQL("ALTER TABLE card ADD COLUMN card_icon TINYINT;");
			db.execSQL("ALTER TABLE card ADD COLUMN card_no VARCHAR(32);");
			db.execSQL("ALTER TABLE card ADD COLUMN card_right TEXT;");
		}
		
	}
}
