/*
 * Plain data holder for a card's number and holder's name.
 */
package com.zalnolia.client.balance.model.entry.account;

public class Card {
	public String number;// 卡号
	public String holder;// 持卡人
}
