/*
 * Holds one int constant per view id name, which the app's code can pass where an id is wanted,
 * for example to find a view inside an inflated layout or to tell which view raised an event. Each
 * value has 0x7f in its top byte and 0x09 in the next byte, so all of them fall in one resource
 * type of the app's own package. The low 16 bits are the entry number. The class keeps no state
 * and has no methods, so nothing here depends on call order.
 */
package com.zalnolia.client.balance;

/**
 * Every field is a public static final int set to a literal, so each is a compile-time constant.
 * The Java compiler copies the number into any class that reads it, and such a field may serve as
 * a case label in a switch. A class compiled against other values keeps the old numbers until it
 * is recompiled. A changed value here therefore only reaches callers that are rebuilt with it.
 */
public final class R$id {
    /**
     * Worked split of one value: 0x7f090060 is package byte 0x7f, type byte 0x09 and entry 0x0060,
     * which is 96.
     */
    public static final int btn_back=0x7f090060;
    /**
     * Fields run in alphabetical order of name, not of value. btn_capture (entry 0x0c) follows
     * btn_back (entry 0x60), so a field's place in this list says nothing about its number.
     */
    public static final int btn_capture=0x7f09000c;
    public static final int btn_checkin=0x7f09006f;
    /**
     * btn_checkin_sub (0x11) is one entry below btn_checkin_add (0x12), the reverse of their
     * listed order, and both are far from btn_checkin at 0x6f.
     */
    public static final int btn_checkin_add=0x7f090012;
    public static final int btn_checkin_sub=0x7f090011;
    /**
     * btn_del and btn_dot sit just past the digit keys: btn_num1 through btn_num9 hold 0x7a to
     * 0x82, then come btn_dot at 0x83, btn_num0 at 0x84 and btn_del at 0x85.
     */
    public static final int btn_del=0x7f090085;
    public static final int btn_dot=0x7f090083;
    public static final int btn_forget_balance=0x7f09001c;
    public static final int btn_forget_vip_detail=0x7f09003a;
    public static final int btn_money=0x7f090040;
    public static final int btn_navi_right=0x7f090053;
    public static final int btn_next=0x7f09004b;
    /**
     * btn_num0 is not one below btn_num1; it takes entry 0x84, after btn_dot. An offset from
     * btn_num1 gives the digit minus one only for keys 1 to 9. For example, btn_num5 minus
     * btn_num1 is 0x7e minus 0x7a, which is 4, while btn_num0 minus btn_num1 gives 10.
     */
    public static final int btn_num0=0x7f090084;
    public static final int btn_num1=0x7f09007a;
    public static final int btn_num2=0x7f09007b;
    public static final int btn_num3=0x7f09007c;
    public static final int btn_num4=0x7f09007d;
    public static final int btn_num5=0x7f09007e;
    public static final int btn_num6=0x7f09007f;
    public static final int btn_num7=0x7f090080;
    public static final int btn_num8=0x7f090081;
    public static final int btn_num9=0x7f090082;
    public static final int btn_scan=0x7f090052;
    public static final int btn_sync_data=0x7f090059;
    public static final int btn_times=0x7f09003e;
    public static final int btn_vip=0x7f090042;
    /**
     * clickRemove, flingRemove, onDown, onMove and onLongPress take entries 0x00 to 0x04 in that
     * order, with drag_handle at 0x05 and preview_view at 0x06. They are plain int ids like the
     * rest, and nothing here sets them apart.
     */
    public static final int clickRemove=0x7f090000;
    public static final int day=0x7f090030;
    public static final int drag_handle=0x7f090005;
    public static final int et_card_contact=0x7f090034;
    public static final int et_card_expired=0x7f090033;
    public static final int et_card_name=0x7f090031;
    public static final int et_card_no=0x7f090032;
    public static final int et_content=0x7f090049;
    public static final int et_input_card_name=0x7f09003c;
    public static final int et_vip_detail=0x7f090039;
    public static final int flingRemove=0x7f090001;
    public static final int header=0x7f0900de;
    public static final int iv_another_side=0x7f09000d;
    public static final int iv_card_icon=0x7f09006b;
    /**
     * Each card picture id is directly followed by its delete id: pic1 at 0x35, pic1_delete at
     * 0x36, pic2 at 0x37 and pic2_delete at 0x38. So pic2 is pic1 plus 2, not plus 1.
     */
    public static final int iv_card_pic1=0x7f090035;
    public static final int iv_card_pic1_delete=0x7f090036;
    public static final int iv_card_pic2=0x7f090037;
    public static final int iv_card_pic2_delete=0x7f090038;
    public static final int iv_icon=0x7f090086;
    /**
     * iv_icon2 through iv_icon12 hold the consecutive entries 0x1f to 0x29, and iv_icon1 comes
     * after them at 0x2a. An index built as iv_icon1 plus n does not reach iv_icon(n+1). For
     * example, iv_icon1 plus 1 is 0x2b, which is pager.
     */
    public static final int iv_icon1=0x7f09002a;
    public static final int iv_icon10=0x7f090027;
    public static final int iv_icon11=0x7f090028;
    public static final int iv_icon12=0x7f090029;
    public static final int iv_icon2=0x7f09001f;
    public static final int iv_icon3=0x7f090020;
    public static final int iv_icon4=0x7f090021;
    public static final int iv_icon5=0x7f090022;
    public static final int iv_icon6=0x7f090023;
    public static final int iv_icon7=0x7f090024;
    public static final int iv_icon8=0x7f090025;
    public static final int iv_icon9=0x7f090026;
    public static final int iv_line_bottom=0x7f09006a;
    public static final int iv_navi=0x7f09002c;
    public static final int iv_navi_left=0x7f09000e;
    public static final int iv_navi_right=0x7f09008e;
    public static final int iv_pin_switch=0x7f09005a;
    public static final int iv_remove=0x7f09008a;
    public static final int iv_remove_sign=0x7f09008b;
    public static final int iv_sync_contact_switch=0x7f09005b;
    public static final int listView=0x7f0900bf;
    public static final int ll_card_details=0x7f090071;
    public static final int ll_card_op=0x7f090087;
    public static final int ll_chekin_selector=0x7f090010;
    public static final int ll_current_balance=0x7f090018;
    public static final int ll_date_picker=0x7f09002d;
    public static final int ll_icon_box=0x7f09001e;
    public static final int lv_details=0x7f09001b;
    public static final int month=0x7f09002f;
    public static final int onDown=0x7f090002;
    public static final int onLongPress=0x7f090004;
    public static final int onMove=0x7f090003;
    public static final int pager=0x7f09002b;
    public static final int preview_view=0x7f090006;
    public static final int progress_bar_parent=0x7f0900ea;
    public static final int progress_verify=0x7f09008f;
    /**
     * The four pull_to_refresh_ ids hold 0x101 to 0x104, but not in listed order: progress is
     * 0x101, image 0x102, text 0x103 and updated_at 0x104.
     */
    public static final int pull_to_refresh_image=0x7f090102;
    public static final int pull_to_refresh_progress=0x7f090101;
    public static final int pull_to_refresh_text=0x7f090103;
    public static final int pull_to_refresh_updated_at=0x7f090104;
    public static final int rl_bind_mobile=0x7f090057;
    public static final int rl_capture_area=0x7f090007;
    public static final int rl_card_type=0x7f09006d;
    public static final int rl_checkin_empty=0x7f090078;
    public static final int rl_checkin_title=0x7f090076;
    public static final int search_text=0x7f0900be;
    public static final int section=0x7f0900ba;
    public static final int slideBar=0x7f0900c0;
    public static final int title=0x7f0900bd;
    public static final int tv_action_bar=0x7f090047;
    public static final int tv_amount=0x7f090015;
    public static final int tv_balance=0x7f09006e;
    public static final int tv_card_balance=0x7f09001d;
    public static final int tv_card_contact=0x7f090074;
    public static final int tv_card_count=0x7f090054;
    public static final int tv_card_current_balance=0x7f09001a;
    public static final int tv_card_details_show=0x7f090075;
    public static final int tv_card_expired=0x7f090073;
    public static final int tv_card_last_balance=0x7f090017;
    public static final int tv_card_name=0x7f09006c;
    public static final int tv_card_no=0x7f090072;
    public static final int tv_card_no_type=0x7f090070;
    public static final int tv_card_type=0x7f090013;
    public static final int tv_center=0x7f09003d;
    public static final int tv_checkin=0x7f090089;
    public static final int tv_checkin_history_title=0x7f090077;
    /**
     * The four tv_corver_ ids run top 0x08, bottom 0x09, left 0x0a and right 0x0b, right after
     * rl_capture_area at 0x07, not in the alphabetical order in which they are listed.
     */
    public static final int tv_corver_bottom=0x7f090009;
    public static final int tv_corver_left=0x7f09000a;
    public static final int tv_corver_right=0x7f09000b;
    public static final int tv_corver_top=0x7f090008;
    public static final int tv_date1=0x7f09008c;
    public static final int tv_date2=0x7f09008d;
    public static final int tv_feedback=0x7f09005c;
    public static final int tv_footer=0x7f090069;
    public static final int tv_hint=0x7f09004a;
    public static final int tv_hint_card_money=0x7f090044;
    public static final int tv_hint_card_times=0x7f090045;
    public static final int tv_hint_card_vip=0x7f090046;
    public static final int tv_hint_current_balance=0x7f090019;
    public static final int tv_hint_last_balance=0x7f090016;
    public static final int tv_hint_pin=0x7f090050;
    public static final int tv_hint_scan=0x7f090051;
    public static final int tv_line=0x7f090079;
    public static final int tv_mobile=0x7f090058;
    public static final int tv_money=0x7f090041;
    public static final int tv_money_count=0x7f090055;
    public static final int tv_navi_title=0x7f09000f;
    public static final int tv_phone=0x7f090088;
    /**
     * tv_pin1 to tv_pin4 are consecutive, 0x4c to 0x4f, so tv_pin1 plus k, for k from 0 to 3,
     * gives the pin field numbered k+1. For example, tv_pin1 plus 2 is 0x4e, which is tv_pin3;
     * tv_hint_pin follows at 0x50.
     */
    public static final int tv_pin1=0x7f09004c;
    public static final int tv_pin2=0x7f09004d;
    public static final int tv_pin3=0x7f09004e;
    public static final int tv_pin4=0x7f09004f;
    public static final int tv_select_card_type=0x7f09003b;
    public static final int tv_share_to_others=0x7f09005f;
    public static final int tv_share_to_weixin=0x7f09005e;
    /**
     * tv_share_to_weixin1 (0x64) and tv_share_to_weixin2 (0x66) are two entries apart, with
     * umeng_socialize_divider at 0x65 between them.
     */
    public static final int tv_share_to_weixin1=0x7f090064;
    public static final int tv_share_to_weixin2=0x7f090066;
    public static final int tv_sign=0x7f090014;
    public static final int tv_times=0x7f09003f;
    public static final int tv_times_count=0x7f090056;
    public static final int tv_title=0x7f090048;
    public static final int tv_version=0x7f09005d;
    public static final int tv_vip=0x7f090043;
    /**
     * The umeng_ ids do not form one block of numbers. Most lie from 0x90 upward, starting here
     * with umeng_common_app. Four fall among the share ids below 0x90: umeng_xp_ScrollView (0x61),
     * umeng_socialize_first_area_title (0x62), umeng_socialize_first_area (0x63) and
     * umeng_socialize_divider (0x65). Names without the prefix, such as listView (0xbf) and
     * webView (0xe9), sit inside the upper range. Telling an id's group from its numeric range
     * would misfile both kinds.
     */
    public static final int umeng_common_app=0x7f090090;
    public static final int umeng_common_appIcon=0x7f090091;
    public static final int umeng_common_description=0x7f090098;
    public static final int umeng_common_notification=0x7f090096;
    public static final int umeng_common_notification_controller=0x7f090093;
    public static final int umeng_common_progress_bar=0x7f090099;
    public static final int umeng_common_progress_text=0x7f090092;
    public static final int umeng_common_rich_notification_cancel=0x7f090095;
    public static final int umeng_common_rich_notification_continue=0x7f090094;
    public static final int umeng_common_title=0x7f090097;
    public static final int umeng_fb_back=0x7f09009b;
    public static final int umeng_fb_contact_header=0x7f09009a;
    public static final int umeng_fb_contact_info=0x7f09009d;
    public static final int umeng_fb_contact_update_at=0x7f09009e;
    public static final int umeng_fb_conversation_contact_entry=0x7f0900a0;
    public static final int umeng_fb_conversation_header=0x7f09009f;
    public static final int umeng_fb_conversation_list_wrapper=0x7f0900a1;
    public static final int umeng_fb_conversation_umeng_logo=0x7f0900a6;
    public static final int umeng_fb_list_reply_header=0x7f0900a7;
    public static final int umeng_fb_reply_content=0x7f0900a5;
    public static final int umeng_fb_reply_content_wrapper=0x7f0900a3;
    public static final int umeng_fb_reply_date=0x7f0900a8;
    public static final int umeng_fb_reply_list=0x7f0900a2;
    public static final int umeng_fb_save=0x7f09009c;
    public static final int umeng_fb_send=0x7f0900a4;
    public static final int umeng_socialize_action_comment_im=0x7f0900ab;
    public static final int umeng_socialize_action_comment_tv=0x7f0900ac;
    public static final int umeng_socialize_action_like_tv=0x7f0900b0;
    public static final int umeng_socialize_action_pv_im=0x7f0900b8;
    public static final int umeng_socialize_action_pv_tv=0x7f0900b9;
    public static final int umeng_socialize_action_share_im=0x7f0900b3;
    public static final int umeng_socialize_action_share_tv=0x7f0900b4;
    public static final int umeng_socialize_action_user_center_im=0x7f0900b6;
    public static final int umeng_socialize_action_user_center_tv=0x7f0900b7;
    public static final int umeng_socialize_alert_body=0x7f0900c3;
    public static final int umeng_socialize_alert_button=0x7f0900c5;
    public static final int umeng_socialize_alert_footer=0x7f0900c4;
    public static final int umeng_socialize_avatar_imv=0x7f0900bb;
    public static final int umeng_socialize_bind_cancel=0x7f0900cc;
    public static final int umeng_socialize_bind_douban=0x7f0900ca;
    public static final int umeng_socialize_bind_no_tip=0x7f0900cb;
    public static final int umeng_socialize_bind_qzone=0x7f0900c6;
    public static final int umeng_socialize_bind_renren=0x7f0900c9;
    public static final int umeng_socialize_bind_sina=0x7f0900c8;
    public static final int umeng_socialize_bind_tel=0x7f0900c7;
    public static final int umeng_socialize_comment_avatar=0x7f0900d2;
    public static final int umeng_socialize_comment_bt=0x7f0900aa;
    public static final int umeng_socialize_comment_item=0x7f0900d0;
    public static final int umeng_socialize_comment_item_content=0x7f0900d4;
    public static final int umeng_socialize_comment_item_has_location=0x7f0900d5;
    public static final int umeng_socialize_comment_item_name=0x7f0900d3;
    public static final int umeng_socialize_comment_item_profile_gp=0x7f0900d1;
    public static final int umeng_socialize_comment_item_time=0x7f0900d6;
    public static final int umeng_socialize_comment_list=0x7f0900dc;
    public static final int umeng_socialize_comment_list_progress=0x7f0900dd;
    public static final int umeng_socialize_comment_more_root=0x7f0900d7;
    public static final int umeng_socialize_comment_write=0x7f0900db;
    public static final int umeng_socialize_content=0x7f0900d8;
    public static final int umeng_socialize_divider=0x7f090065;
    public static final int umeng_socialize_first_area=0x7f090063;
    public static final int umeng_socialize_first_area_title=0x7f090062;
    public static final int umeng_socialize_follow=0x7f0900e7;
    public static final int umeng_socialize_follow_check=0x7f0900e8;
    public static final int umeng_socialize_full_alert_dialog_divider=0x7f0900e5;
    public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0900e2;
    public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0900e4;
    public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0900e3;
    public static final int umeng_socialize_funcation_area=0x7f0900a9;
    public static final int umeng_socialize_ic=0x7f09010f;
    public static final int umeng_socialize_icon=0x7f090119;
    public static final int umeng_socialize_info=0x7f0900cf;
    public static final int umeng_socialize_like_bt=0x7f0900ad;
    public static final int umeng_socialize_like_bt_progress=0x7f0900b1;
    public static final int umeng_socialize_like_bt_show=0x7f0900ae;
    public static final int umeng_socialize_like_icon=0x7f0900af;
    public static final int umeng_socialize_load_error=0x7f090118;
    public static final int umeng_socialize_location_ic=0x7f0900f0;
    public static final int umeng_socialize_location_progressbar=0x7f0900f1;
    public static final int umeng_socialize_loginAddr=0x7f090114;
    public static final int umeng_socialize_loginButton=0x7f090113;
    public static final int umeng_socialize_loginNm=0x7f090111;
    public static final int umeng_socialize_login_switch=0x7f090112;
    public static final int umeng_socialize_map=0x7f0900cd;
    public static final int umeng_socialize_map_invisable=0x7f0900ce;
    public static final int umeng_socialize_msg=0x7f09011a;
    public static final int umeng_socialize_pb=0x7f0900da;
    public static final int umeng_socialize_post_comment_bottom_area=0x7f0900ec;
    public static final int umeng_socialize_post_comment_edittext=0x7f0900f3;
    public static final int umeng_socialize_post_comment_fetch_img=0x7f0900ed;
    public static final int umeng_socialize_post_comment_location=0x7f0900ee;
    public static final int umeng_socialize_post_comment_previewImg=0x7f0900ef;
    public static final int umeng_socialize_post_comment_titlebar=0x7f0900eb;
    public static final int umeng_socialize_post_cws_ic=0x7f0900f4;
    public static final int umeng_socialize_post_cws_selected=0x7f0900f5;
    public static final int umeng_socialize_post_fetch_image=0x7f0900f9;
    public static final int umeng_socialize_post_ws_area=0x7f0900f2;
    public static final int umeng_socialize_progress=0x7f0900c1;
    public static final int umeng_socialize_second_area=0x7f0900e1;
    public static final int umeng_socialize_second_area_title=0x7f0900e0;
    public static final int umeng_socialize_share_area=0x7f090115;
    public static final int umeng_socialize_share_at=0x7f0900fb;
    public static final int umeng_socialize_share_bottom_area=0x7f0900f8;
    public static final int umeng_socialize_share_bt=0x7f0900b2;
    public static final int umeng_socialize_share_config_area=0x7f090117;
    public static final int umeng_socialize_share_edittext=0x7f090100;
    public static final int umeng_socialize_share_location=0x7f0900fa;
    public static final int umeng_socialize_share_previewImg=0x7f0900fd;
    public static final int umeng_socialize_share_previewImg_progressbar=0x7f0900ff;
    public static final int umeng_socialize_share_previewImg_remove=0x7f0900fe;
    public static final int umeng_socialize_share_root=0x7f0900f6;
    public static final int umeng_socialize_share_titlebar=0x7f0900f7;
    public static final int umeng_socialize_share_tv=0x7f090116;
    public static final int umeng_socialize_share_word_num=0x7f0900fc;
    public static final int umeng_socialize_spinner_img=0x7f090105;
    public static final int umeng_socialize_spinner_txt=0x7f090106;
    public static final int umeng_socialize_text=0x7f0900d9;
    public static final int umeng_socialize_text_view=0x7f0900bc;
    public static final int umeng_socialize_tipinfo=0x7f0900c2;
    public static final int umeng_socialize_title=0x7f0900df;
    public static final int umeng_socialize_title_bar_leftBt=0x7f090107;
    public static final int umeng_socialize_title_bar_middleTv=0x7f090108;
    public static final int umeng_socialize_title_bar_middle_tab=0x7f090109;
    public static final int umeng_socialize_title_bar_rightBt=0x7f09010c;
    public static final int umeng_socialize_title_bar_rightBt_progress=0x7f09010d;
    public static final int umeng_socialize_title_middle_left=0x7f09010a;
    public static final int umeng_socialize_title_middle_right=0x7f09010b;
    public static final int umeng_socialize_title_tv=0x7f090110;
    public static final int umeng_socialize_titlebar=0x7f0900e6;
    /**
     * umeng_socialize_toggle holds 0x7f09011b, the largest value in this class.
     */
    public static final int umeng_socialize_toggle=0x7f09011b;
    public static final int umeng_socialize_ucenter_info=0x7f09010e;
    public static final int umeng_socialize_user_center_bt=0x7f0900b5;
    public static final int umeng_xp_ScrollView=0x7f090061;
    public static final int upgrade_progress=0x7f090067;
    public static final int upgrade_progress_text=0x7f090068;
    public static final int webView=0x7f0900e9;
    /**
     * year, month and day hold the consecutive entries 0x2e, 0x2f and 0x30, in that order, right
     * after ll_date_picker at 0x2d.
     */
    public static final int year=0x7f09002e;
}
