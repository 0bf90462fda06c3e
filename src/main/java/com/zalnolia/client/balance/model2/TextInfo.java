/*
 * Plain data holder with no behaviour; its String fields are null until set.
 */
package com.zalnolia.client.balance.model2;

/**
 * A card photo from a sync: imageId is the side ("front" or "back"), data the Base64 JPEG.
 */
public class TextInfo {
	public String cardId;
	public String imageId;
	public String data;
}
