package com.zalnolia.client.balance.model.group;

import com.zalnolia.client.balance.model.Item;

/**
 * An upgrade offer: index is the server's error code; the rest is set only when hasNew.
 */
public class Option extends Item {
	public String apkUrl;
	public String remark;
	public boolean force;
	public boolean hasNew;
	public long fileSize;
}
