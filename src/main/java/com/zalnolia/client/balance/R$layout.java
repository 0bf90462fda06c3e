/*
 * Maps each layout name to the int constant that the app's code passes to inflate that layout or
 * set it as screen content. Every value has 0x7f03 in its upper 16 bits, which marks one resource
 * type in the app's own package. The class holds no state and no methods.
 */
package com.zalnolia.client.balance;

/**
 * The 57 fields hold the consecutive entries 0x00 through 0x38, with no gap or repeat, ascending
 * in the order listed. Here, unlike the view ids, alphabetical order of name and numeric order
 * agree. Each field is a compile-time constant copied into the classes that read it.
 */
public final class R$layout {
    /**
     * activity_card_capture is entry 0: 0x7f030000 splits into package byte 0x7f, type byte 0x03
     * and entry 0x0000.
     */
    public static final int activity_card_capture=0x7f030000;
    public static final int activity_card_checkin=0x7f030001;
    public static final int activity_card_detail=0x7f030002;
    public static final int activity_card_first_set_balance=0x7f030003;
    public static final int activity_card_icon_selector=0x7f030004;
    public static final int activity_card_manager=0x7f030005;
    public static final int activity_card_photo_viewer=0x7f030006;
    public static final int activity_card_set_infos=0x7f030007;
    public static final int activity_card_set_right=0x7f030008;
    public static final int activity_card_type_selector=0x7f030009;
    public static final int activity_mobile_bind=0x7f03000a;
    public static final int activity_new_user=0x7f03000b;
    public static final int activity_pin=0x7f03000c;
    public static final int activity_scan_contact=0x7f03000d;
    public static final int activity_setting=0x7f03000e;
    public static final int activity_share_to_weixin=0x7f03000f;
    public static final int activity_splash=0x7f030010;
    public static final int activity_upgrade=0x7f030011;
    /**
     * The layout_ names follow the activity_ ones and take 0x12 to 0x18. layout_verify, at
     * 0x7f030018, is the last layout outside the umeng_ group.
     */
    public static final int layout_card_detail_footer=0x7f030012;
    public static final int layout_card_detail_header=0x7f030013;
    public static final int layout_input_number=0x7f030014;
    public static final int layout_item_card=0x7f030015;
    public static final int layout_item_checkin=0x7f030016;
    public static final int layout_navigation_bar=0x7f030017;
    public static final int layout_verify=0x7f030018;
    /**
     * The umeng_ layouts fill the rest, 0x19 to 0x38, which is 32 entries. The six umeng_common_
     * and umeng_fb_ layouts take 0x19 to 0x1e, and the 26 umeng_socialize_ layouts take 0x1f to
     * 0x38.
     */
    public static final int umeng_common_download_notification=0x7f030019;
    public static final int umeng_fb_activity_contact=0x7f03001a;
    public static final int umeng_fb_activity_conversation=0x7f03001b;
    public static final int umeng_fb_list_header=0x7f03001c;
    public static final int umeng_fb_list_item=0x7f03001d;
    public static final int umeng_fb_new_reply_alert_dialog=0x7f03001e;
    public static final int umeng_socialize_actionbar=0x7f03001f;
    public static final int umeng_socialize_at_item=0x7f030020;
    public static final int umeng_socialize_at_overlay=0x7f030021;
    public static final int umeng_socialize_at_view=0x7f030022;
    public static final int umeng_socialize_base_alert_dialog=0x7f030023;
    public static final int umeng_socialize_base_alert_dialog_button=0x7f030024;
    public static final int umeng_socialize_bind_select_dialog=0x7f030025;
    public static final int umeng_socialize_comment_detail=0x7f030026;
    public static final int umeng_socialize_comment_detail_nomap=0x7f030027;
    public static final int umeng_socialize_comment_item=0x7f030028;
    public static final int umeng_socialize_comment_more=0x7f030029;
    public static final int umeng_socialize_comment_view=0x7f03002a;
    public static final int umeng_socialize_composer_header=0x7f03002b;
    public static final int umeng_socialize_failed_load_page=0x7f03002c;
    public static final int umeng_socialize_full_alert_dialog=0x7f03002d;
    public static final int umeng_socialize_full_alert_dialog_item=0x7f03002e;
    public static final int umeng_socialize_full_curtain=0x7f03002f;
    public static final int umeng_socialize_oauth_dialog=0x7f030030;
    public static final int umeng_socialize_post_comment=0x7f030031;
    public static final int umeng_socialize_post_comment_platform=0x7f030032;
    public static final int umeng_socialize_post_share=0x7f030033;
    public static final int umeng_socialize_pull_to_refresh_header=0x7f030034;
    public static final int umeng_socialize_simple_spinner_item=0x7f030035;
    public static final int umeng_socialize_titile_bar=0x7f030036;
    public static final int umeng_socialize_ucenter=0x7f030037;
    public static final int umeng_socialize_ucenter_platform_item=0x7f030038;
}
