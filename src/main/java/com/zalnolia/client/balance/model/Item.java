/*
 * Base record holding a display label and a numeric index, extended by Group and Option.
 */
package com.zalnolia.client.balance.model;

public class Item {
	public String label;
	public int index;// 编号
}
