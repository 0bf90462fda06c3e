package com.zalnolia.client.balance.model.group;

import com.zalnolia.client.balance.model.Item;

/**
 * Item with display flags; booleans start false and updatedAt zero until set.
 */
public class Option extends Item {
	public String text;
	public String hint;
	public boolean visible;
	public boolean selected;
	public long updatedAt;
}
