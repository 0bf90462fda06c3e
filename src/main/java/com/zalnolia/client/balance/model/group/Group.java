package com.zalnolia.client.balance.model.group;

import com.zalnolia.client.balance.bean.BankCard;
import com.zalnolia.client.balance.model.Item;

/**
 * Item with its BankCard entries; children stays null until assigned.
 */
public class Group extends Item {
	public BankCard[] children;
}
