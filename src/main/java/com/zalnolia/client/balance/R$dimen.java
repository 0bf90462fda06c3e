/*
 * Holds three dimension resource IDs, 0x7f090000 through 0x7f090002, as compile-time int
 * constants.
 */
package com.zalnolia.client.balance;

public final class R$dimen {
    public static final int alphabet_size = 0x7f090000;
    public static final int umeng_socialize_pad_window_height = 0x7f090001;
    public static final int umeng_socialize_pad_window_width = 0x7f090002;
}
