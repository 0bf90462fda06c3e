/*
 * Plain holder for one card row; CardDatabase builds its SQL from it, and the screens read and
 * edit its fields.
 */
package com.zalnolia.client.balance.model2;

/**
 * One card of the wallet, with the fields of the card table. type: 0 none (made from contacts), 1
 * prepaid money, 2 count (times), 3 VIP (right holds the rights text).
 */
public class Card {
	public String id;
	public int type;
	public int icon;
	public String name;
	public String number;
	public String expired;
	public float balance;
	public String right;
	public String contact;
	public int status;
}
