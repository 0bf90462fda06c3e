/*
 * Gives each attribute name a fixed int resource ID as a compile-time constant.
 */
package com.zalnolia.client.balance;

/**
 * The 18 values fill 0x7f010000 to 0x7f010011 with no gaps or repeats, but not in listed order.
 * collapsed_height is 0x7f010000, while click_remove_id, listed first, is 0x7f010010, so name
 * order says nothing about value order.
 */
public final class R$attr {
    public static final int click_remove_id = 0x7f010010;
    public static final int collapsed_height = 0x7f010000;
    public static final int drag_enabled = 0x7f01000a;
    public static final int drag_handle_id = 0x7f01000e;
    public static final int drag_scroll_start = 0x7f010001;
    public static final int drag_start_mode = 0x7f01000d;
    public static final int drop_animation_duration = 0x7f010009;
    public static final int fling_handle_id = 0x7f01000f;
    public static final int float_alpha = 0x7f010006;
    public static final int float_background_color = 0x7f010003;
    public static final int max_drag_scroll_speed = 0x7f010002;
    public static final int remove_animation_duration = 0x7f010008;
    public static final int remove_enabled = 0x7f01000c;
    public static final int remove_mode = 0x7f010004;
    public static final int slide_shuffle_speed = 0x7f010007;
    public static final int sort_enabled = 0x7f01000b;
    public static final int track_drag_sort = 0x7f010005;
    public static final int use_default_controller = 0x7f010011;
}
