/*
 * Gives each animation resource name a fixed int resource ID as a compile-time constant, so
 * callers can pass a name such as slide_left_in to resource lookups instead of a raw number.
 */
package com.zalnolia.client.balance;

/**
 * The 19 values run without gaps from 0x7f040000 to 0x7f040012 in listed order. Because they are
 * static finals with constant initializers, they are copied into callers at compile time, so a
 * changed value reaches only classes that are recompiled.
 */
public final class R$anim {
    public static final int btn_scale_center1 = 0x7f040000;
    public static final int btn_scale_center2 = 0x7f040001;
    public static final int btn_zoom_in1 = 0x7f040002;
    public static final int btn_zoom_in2 = 0x7f040003;
    public static final int btn_zoom_out1 = 0x7f040004;
    public static final int btn_zoom_out2 = 0x7f040005;
    public static final int rotate_capture_navigation_bar = 0x7f040006;
    public static final int slide_left_in = 0x7f040007;
    public static final int slide_left_out = 0x7f040008;
    public static final int slide_right_in = 0x7f040009;
    public static final int slide_right_out = 0x7f04000a;
    public static final int umeng_fb_slide_in_from_left = 0x7f04000b;
    public static final int umeng_fb_slide_in_from_right = 0x7f04000c;
    public static final int umeng_fb_slide_out_from_left = 0x7f04000d;
    public static final int umeng_fb_slide_out_from_right = 0x7f04000e;
    public static final int umeng_socialize_fade_in = 0x7f04000f;
    public static final int umeng_socialize_fade_out = 0x7f040010;
    public static final int umeng_socialize_slide_in_from_bottom = 0x7f040011;
    public static final int umeng_socialize_slide_out_from_bottom = 0x7f040012;
}
