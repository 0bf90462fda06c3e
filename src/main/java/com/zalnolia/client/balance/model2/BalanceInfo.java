/*
 * Plain holder for one check-in row, written and read back through CardDatabase.
 */
package com.zalnolia.client.balance.model2;

/**
 * One check-in record: the change (amount) and the balance after it, at time in milliseconds.
 */
public class BalanceInfo {
	public String cardId;
	public long time;
	public float amount;
	public float balance;
}
