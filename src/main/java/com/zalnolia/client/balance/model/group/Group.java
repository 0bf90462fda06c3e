package com.zalnolia.client.balance.model.group;

import com.zalnolia.client.balance.model2.Card;
import com.zalnolia.client.balance.model.Item;

/**
 * Item with its Card entries; children stays null until assigned.
 */
public class Group extends Item {
	public Card[] children;
}
