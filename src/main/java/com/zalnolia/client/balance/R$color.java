/*
 * Gives each color resource name a fixed int resource ID as a compile-time constant, all sharing
 * the upper half 0x7f06.
 */
package com.zalnolia.client.balance;

/**
 * The 23 values fill 0x7f060000 to 0x7f060016 without gaps, in an order unrelated to the
 * alphabetical listing. transparent, listed near the end, holds the lowest value.
 */
public final class R$color {
    public static final int activity_bg = 0x7f060005;
    /**
     * Within each pressed/normal pair the pressed entry has the lower value, e.g.
     * bg_checkin_type_pressed is 0x7f060010 and bg_checkin_type_normal is 0x7f060011.
     */
    public static final int bg_checkin_type_normal = 0x7f060011;
    public static final int bg_checkin_type_pressed = 0x7f060010;
    public static final int bg_money = 0x7f060007;
    public static final int bg_money_no_focus = 0x7f06000a;
    public static final int bg_num_normal = 0x7f06000f;
    public static final int bg_num_pressed = 0x7f06000e;
    public static final int bg_times = 0x7f060008;
    public static final int bg_times_no_focus = 0x7f06000b;
    public static final int bg_vip = 0x7f060009;
    public static final int bg_vip_no_focus = 0x7f06000c;
    public static final int black = 0x7f060001;
    public static final int btn_unable = 0x7f06000d;
    public static final int capture_border = 0x7f060012;
    public static final int text_card_name = 0x7f060006;
    public static final int text_normal = 0x7f060004;
    public static final int trans_black = 0x7f060003;
    public static final int transparent = 0x7f060000;
    public static final int umeng_fb_color_btn_normal = 0x7f060014;
    public static final int umeng_fb_color_btn_pressed = 0x7f060013;
    public static final int umeng_socialize_color_group = 0x7f060016;
    public static final int umeng_socialize_comments_bg = 0x7f060015;
    public static final int white = 0x7f060002;
}
