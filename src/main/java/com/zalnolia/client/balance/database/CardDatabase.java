/*
 * Builds SQL text for a card table and a checkin table, runs that text against a SQLite database,
 * and reads rows back into Card and BalanceInfo objects. The get...Sql methods only return
 * strings; callers pass them to executeSql, executeSqlList or executeSqlArray, which wrap them in
 * a transaction. Every string value goes through escape and is wrapped in single quotes, while
 * numbers are appended bare. One shared instance holds the database helper, and init must run
 * before any execute, read, count or sum call, because each of those dereferences the helper. Each
 * of those calls opens the database itself and closes it on its normal path.
 */
package com.zalnolia.client.balance.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnolia.client.balance.log.Logger;
import com.zalnolia.client.balance.model2.BalanceInfo;
import com.zalnolia.client.balance.model2.Card;

import java.util.ArrayList;

public class CardDatabase {
	
	/**
	 * Created on the first getInstance call and then returned to every later caller, so all
	 * callers share one helper.
	 */
	private static CardDatabase _instance;
	public static CardDatabase getInstance()
	{
		if(_instance == null)
			_instance = new CardDatabase();
		return _instance;
	}
	
	/**
	 * Null until init runs; only the first non-null assignment is kept.
	 */
	private CardDbHelper _dbHelper;
	
	// Doubles single quotes so a value cannot end its SQL string literal
	private static String escape(String value)
	{
		if(value == null)
			return null;
		// For example, O'Neil becomes O''Neil, so the quoted literal 'O''Neil' reads back as
		// O'Neil. A null value makes the caller's StringBuilder append the four letters null,
		// giving the literal 'null' rather than SQL NULL.
		return value.replace("'", "''");
	}
	
	/**
	 * Inserts id, type, name and balance only; other columns get their table defaults. For
	 * example, id A1, type 1, name Bus and balance 12.5 give: insert into card(card_id, card_type,
	 * card_name, card_balance) values ('A1', 1, 'Bus', 12.5);
	 */
	public String getCardInsertSql(Card card)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("insert into ")
			.append("card")
			.append("(")
			.append("card_id")
			.append(", ")
			.append("card_type")
			.append(", ")
			.append("card_name")
			.append(", ")
			.append("card_balance")
			.append(") values (")
			.append("'")
			.append(escape(card.id))
			.append("', ")
			.append(card.type)
			.append(", ")
			.append("'")
			.append(escape(card.name))
			.append("', ")
			.append(card.balance)
			.append(");");
			
			Logger.info("getCardInsertSql = " + sb.toString());
		} catch (Exception e) {
			// On any exception, such as a null card, the text built up to that point is returned.
			Logger.debug(e.toString());
		}
        return sb.toString();
	}
	
	/**
	 * Like getCardInsertSql, but also writes the icon as a bare number and the contact as a quoted
	 * string.
	 */
	public String getCardInsertSqlWithContact(Card card)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("insert into ")
			.append("card")
			.append("(")
			.append("card_id")
			.append(", ")
			.append("card_type")
			.append(", ")
			.append("card_icon")
			.append(", ")
			.append("card_name")
			.append(", ")
			.append("card_balance")
			.append(", ")
			.append("card_contact")
			.append(") values (")
			.append("'")
			.append(escape(card.id))
			.append("', ")
			.append(card.type)
			.append(", ")
			.append(card.icon)
			.append(", ")
			.append("'")
			.append(escape(card.name))
			.append("', ")
			.append(card.balance)
			.append(", ")
			.append("'")
			.append(escape(card.contact))
			.append("');");
			
			Logger.info("getCardInsertSqlWithContact = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Only cardId is quoted; time, amount and balance are appended as numbers. The statement has
	 * no trailing semicolon.
	 */
	public String getCheckinInsertSql(BalanceInfo info)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("insert into ")
			.append("checkin") 
			.append("(")
			.append("card_id") 
			.append(", ")
			.append("time") 
			.append(", ")
			.append("amount") 
			.append(", ")
			.append("balance") 
			.append(") values (")
			.append("'")
			.append(escape(info.cardId))
			.append("', ")
			.append(info.time)
			.append(", ")
			.append(info.amount)
			.append(", ")
			.append(info.balance)
			.append(")");
			
			Logger.info("getCheckinInsertSql = " + sb.toString());
		} catch (Exception e) {
			// This method prints the stack trace instead of logging through Logger.
			e.printStackTrace();
		}
		
        return sb.toString();
	}
	
	/**
	 * The float is appended bare, so a balance of 7.5 for card A1 gives: update card set
	 * card_balance = 7.5 where card_id = 'A1';
	 */
	public String getCardUpdateBalanceSql(String card_id, float balance)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("update ")
			.append("card")
			.append(" set ")
			.append("card_balance")
			.append(" = ")
			.append(balance)
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("';");
			
			Logger.info("getCardUpdateBalanceSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Sets only card_icon for the row whose card_id matches exactly.
	 */
	public String getCardUpdateIconSql(String card_id, int icon)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("update ")
			.append("card")
			.append(" set ")
			.append("card_icon")
			.append(" = ")
			.append(icon)
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("';");
			
			Logger.info("getCardUpdateIconSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Sets only card_type for the matching card_id.
	 */
	public String getCardUpdateTypeSql(String card_id, int type)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("update ")
			.append("card")
			.append(" set ")
			.append("card_type")
			.append(" = ")
			.append(type)
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("';");
			
			Logger.info("getCardUpdateTypeSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * The right value is escaped and quoted like the card id.
	 */
	public String getCardUpdateRightSql(String card_id, String right)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("update ")
			.append("card")
			.append(" set ")
			.append("card_right")
			.append(" = ")
			.append("'")
			.append(escape(right))
			.append("'")
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("';");
			
			Logger.info("getCardUpdateRightSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Rewrites icon, name, number, expiry and contact for card.id. Type, balance and right keep
	 * their stored values.
	 */
	public String getCardUpdateOthersSql(Card card)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("update ")
			.append("card")
			.append(" set ")
			.append("card_icon")
			.append(" = ")
			.append(card.icon)
			.append(", ")
			.append("card_name")
			.append(" = ")
			.append("'")
			.append(escape(card.name))
			.append("'")
			.append(", ")
			.append("card_no")
			.append(" = ")
			.append("'")
			.append(escape(card.number))
			.append("'")
			.append(", ")
			.append("card_expired")
			.append(" = ")
			.append("'")
			.append(escape(card.expired))
			.append("'")
			.append(", ")
			.append("card_contact")
			.append(" = ")
			.append("'")
			.append(escape(card.contact))
			.append("'")
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card.id))
			.append("';");
			
			Logger.info("getCardUpdateOthersSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Removes only the card row; its checkins stay until getCheckinDeleteSql runs. Passing both
	 * strings to executeSqlArray removes both in one transaction.
	 */
	public String getCardDeleteSql(String card_id)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("delete from ")
			.append("card")
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("'");
			
			Logger.info("getCardDeleteSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	public String getCheckinDeleteSql(String card_id)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("delete from ")
			.append("checkin")
			.append(" where ")
			.append("card_id")
			.append(" = ")
			.append("'")
			.append(escape(card_id))
			.append("'");
			
			Logger.info("getCheckinDeleteSql = " + sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        return sb.toString();
	}
	
	/**
	 * Looks a card up by name and contact together, not by id. SQLite accepts == as equality.
	 */
	public String getSearchCardSql(Card card)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("select ")
			.append("card_id")
			.append(" from ")
			.append("card")
			.append(" where ")
			.append("card_name")
			.append(" == ")
			.append("'")
			.append(escape(card.name))
			.append("'")
			.append(" and ")
			.append("card_contact")
			.append(" == ")
			.append("'")
			.append(escape(card.contact))
			.append("'")
			.append(";");
			
			Logger.info("getSearchCardSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Returns a query that yields one row per stored card with that id. cardsExist reports a match
	 * when the row count is above zero.
	 */
	public String getSearchCardIdSql(String card_id)
	{
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("select ")
			.append("card_id")
			.append(" from ")
			.append("card")
			.append(" where ")
			.append("card_id")
			.append(" == ")
			.append("'")
			.append(escape(card_id))
			.append("'")
			.append(";");
			
			Logger.info("getSearchCardIdSql = " + sb.toString());
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
        return sb.toString();
	}
	
	/**
	 * Later calls with another context are ignored once the helper exists.
	 */
	public void init(Context context)
	{
		if (_dbHelper == null)
			_dbHelper = new CardDbHelper(context);
	}
	
	public boolean executeSql(String sql)
	{
		// A null or empty string returns false before any database is opened.
		if(TextUtils.isEmpty(sql))
			return false;
		
        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        try {
            // The statement is committed only if setTransactionSuccessful is reached. If execSQL
            // throws, endTransaction in the finally block rolls it back.
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	Logger.debug(e.toString());
        	// The finally block still ends the transaction before this false is returned.
        	return false;
        } finally {
            db.endTransaction();
        }
        db.close();
        
        return true;
	}
	
	/**
	 * Runs every entry in one transaction, so a failure in any statement rolls back all the
	 * statements run before it. A null list returns false; an empty list commits nothing and
	 * returns true.
	 */
	public boolean executeSqlList(ArrayList<String> sql_list)
	{
		if(sql_list == null)
			return false;
		
        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        try {
        	db.beginTransaction();
        	for (int i = 0; i < sql_list.size(); i++) {
        		// Each entry is logged before the empty check, so blank entries show up in the log
        		// too.
        		Logger.warn("writeSqlList", sql_list.get(i));
        		// Null or empty entries are skipped without breaking the transaction.
        		if(TextUtils.isEmpty(sql_list.get(i)))
        			continue;
        		db.execSQL(sql_list.get(i));
        	}
        	db.setTransactionSuccessful();
        } catch (Exception e) {
        	Logger.debug(e.toString());
        	// Returning false here means none of the list's statements were kept.
        	return false;
        } finally {
        	db.endTransaction();
        }
        db.close();
        
        return true;
	}
	
	/**
	 * Same behaviour as executeSqlList, but for an array: all or nothing, with blank entries
	 * skipped and null input returning false.
	 */
	public boolean executeSqlArray(String[] sql_array)
	{
		if(sql_array == null)
			return false;
		
        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        try {
        	db.beginTransaction();
        	for (int i = 0; i < sql_array.length; i++) {
        		Logger.warn("writeSqlArray", sql_array[i]);
        		if(TextUtils.isEmpty(sql_array[i]))
        			continue;
        		db.execSQL(sql_array[i]);
        	}
        	db.setTransactionSuccessful();
        } catch (Exception e) {
        	Logger.debug(e.toString());
        	return false;
        } finally {
        	db.endTransaction();
        }
        db.close();
        
        return true;
	}
	
    /**
     * Opens the writable database and commits a transaction that contains no statements. It
     * returns false only if beginning or marking the transaction throws.
     */
    public boolean commitEmptyTransaction()
	{		
		SQLiteDatabase db = _dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.setTransactionSuccessful();
        } catch (Exception e) {
        	Logger.debug(e.toString());    
        	return false;
        } finally {
            db.endTransaction();
        }
        db.close();
        
        return true;
    }
	
	/**
	 * Maps every card row to a Card, reading columns by name. The result is never null: an empty
	 * table or an error gives an empty list, and an error partway keeps the cards already added.
	 */
	public ArrayList<Card> readAllCards()
	{
		ArrayList<Card> list = new ArrayList<Card>();
		
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ")
		.append("card");
		Logger.info("readAllCards : " + sb.toString());
		final SQLiteDatabase db = _dbHelper.getReadableDatabase();
		try {
            Cursor cursor = db.rawQuery(sb.toString(), null);
            // A zero count skips the loop entirely; otherwise moveToNext advances from before the
            // first row through each row.
            if(cursor.getCount()>0)
            {
            	while(cursor.moveToNext())
            	{
            		Card card = new Card();
            		card.id = cursor.getString(cursor.getColumnIndex("card_id"));
            		card.type = cursor.getInt(cursor.getColumnIndex("card_type"));
            		card.icon = cursor.getInt(cursor.getColumnIndex("card_icon"));
            		card.name = cursor.getString(cursor.getColumnIndex("card_name"));
            		card.number = cursor.getString(cursor.getColumnIndex("card_no"));
            		card.expired = cursor.getString(cursor.getColumnIndex("card_expired"));
            		card.balance = cursor.getFloat(cursor.getColumnIndex("card_balance"));
            		card.right = cursor.getString(cursor.getColumnIndex("card_right"));
            		card.contact = cursor.getString(cursor.getColumnIndex("card_contact"));
            		
            		list.add(card);
            	}
            }
            // The cursor and database are closed only when no exception occurs.
            cursor.close();
            db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
		return list;
	}
	
	/**
	 * Counts by running select * and reading the cursor's row count, so every row is queried. The
	 * result is 0 on error.
	 */
	public int countCards()
	{
		int count = 0;
		
		try {
			StringBuilder sb0 = new StringBuilder();
			sb0.append("select * from ")
			.append("card");
			SQLiteDatabase db = _dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sb0.toString(), null);
			count = cursor != null ? cursor.getCount() : 0;
			cursor.close();
			db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
		return count;
	}
	
	/**
	 * Returns null when no row has this id. Only the first matching row is mapped.
	 */
	public Card readOneCard(String card_id)
	{
		Card card = null;
		
		StringBuilder sb = new StringBuilder();
		sb.append("select * from ")
		.append("card")
		.append(" where ")
		.append("card_id")
		.append(" = ")
		.append("'")
		.append(escape(card_id))
		.append("'");
		Logger.info("readOneCard : " + sb.toString());
		final SQLiteDatabase db = _dbHelper.getReadableDatabase();
		try {
            Cursor cursor = db.rawQuery(sb.toString(), null);
            if(cursor.getCount()>0)
            {
            	// The cursor starts before the first row, so this single moveToNext lands on row
            	// one.
            	cursor.moveToNext();
            	
        		card = new Card();
        		card.id = cursor.getString(cursor.getColumnIndex("card_id"));
        		card.type = cursor.getInt(cursor.getColumnIndex("card_type"));
        		card.icon = cursor.getInt(cursor.getColumnIndex("card_icon"));
        		card.name = cursor.getString(cursor.getColumnIndex("card_name"));
        		card.number = cursor.getString(cursor.getColumnIndex("card_no"));
        		card.expired = cursor.getString(cursor.getColumnIndex("card_expired"));
        		card.balance = cursor.getFloat(cursor.getColumnIndex("card_balance"));
        		card.right = cursor.getString(cursor.getColumnIndex("card_right"));
        		card.contact = cursor.getString(cursor.getColumnIndex("card_contact"));
            }
            cursor.close();
            db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
		return card;
	}
	
	/**
	 * Returns every checkin for the card as BalanceInfo objects. An empty list means none were
	 * found or the query failed.
	 */
	public ArrayList<BalanceInfo> readCheckins(String card_id)
	{
		ArrayList<BalanceInfo> checkins = new ArrayList<BalanceInfo>();
		
		StringBuilder sb = new StringBuilder();
		// Sorting by time descending puts the newest checkin first in the returned list.
		sb.append("select * from ")
		.append("checkin")
		.append(" where ")
		.append("card_id")
		.append(" = ")
		.append("'")
		.append(escape(card_id))
		.append("'")
		.append(" order by ")
		.append("time")
		.append(" desc");
		Logger.info("readCheckins : ", sb.toString());
		final SQLiteDatabase db = _dbHelper.getReadableDatabase();
		try {
            Cursor cursor = db.rawQuery(sb.toString(), null);
            if(cursor.getCount()>0)
            {
            	while(cursor.moveToNext())
            	{
            		BalanceInfo info = new BalanceInfo();
            		info.cardId = cursor.getString(cursor.getColumnIndex("card_id"));
            		info.time = cursor.getLong(cursor.getColumnIndex("time"));
            		info.amount = cursor.getFloat(cursor.getColumnIndex("amount"));
            		info.balance = cursor.getFloat(cursor.getColumnIndex("balance"));
            		checkins.add(info);
            	}
            }
            cursor.close();
            db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		
		return checkins;
	}
	
	/**
	 * Sums the balances of cards whose type is 1 and returns the sum as a float. For example,
	 * balances 10.5 and 4.25 give 14.75. The result is 0 on error.
	 */
	public float sumBalanceOfType1()
	{
		float balance = 0;

		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select sum(")
			.append("card_balance")
			.append(") from ")
			.append("card")
			.append(" where ")
			.append("card_type")
			.append(" = ")
			.append(1);
			SQLiteDatabase db = _dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if(cursor!=null)
			{
				cursor.moveToFirst();
				// Sum returns exactly one row, so moveToFirst and column 0 hold the total.
				balance = cursor.getFloat(0);
			}
			else
				balance = 0.0f;
			cursor.close();
			db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}

		return balance;
	}
	
	/**
	 * Same query as sumBalanceOfType1, but for type 2, and the total is read as an int.
	 */
	public int sumBalanceOfType2()
	{
		int balance = 0;

		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select sum(")
			.append("card_balance")
			.append(") from ")
			.append("card")
			.append(" where ")
			.append("card_type")
			.append(" = ")
			.append(2);
			SQLiteDatabase db = _dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sb.toString(), null);
			if(cursor!=null)
			{
				cursor.moveToFirst();
				// getInt drops the fraction, so a summed balance of 14.75 comes back as 14.
				balance = cursor.getInt(0);
			}
			else
				balance = 0;
			cursor.close();
			db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}

		return balance;
	}
	
	// Runs each query and reports whether it returned any rows
	public boolean[] cardsExist(String[] queries)
	{
		// Each entry starts false and stays false for any query not reached before an exception.
		// The array matches the input in length and order. A null array throws before the try
		// block.
		boolean[] exists = new boolean[queries.length];
		
		try {
			// One readable database serves every query in the loop and is closed once after the
			// loop.
			SQLiteDatabase db = _dbHelper.getReadableDatabase();
			Cursor cursor;
			for(int i = 0; i<queries.length; i++)
			{
				cursor = db.rawQuery(queries[i], null);
				// A query built by getSearchCardSql or getSearchCardIdSql counts as found when it
				// returns at least one row.
				if(cursor.getCount() > 0)
					exists[i] = true;
				else
					exists[i] = false;
				cursor.close();
			}
			db.close();
		} catch (Exception e) {
			Logger.debug(e.toString());
		}

		return exists;
	}
}
