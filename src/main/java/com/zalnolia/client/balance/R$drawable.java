/*
 * Maps each drawable resource name to its int resource ID as a compile-time constant. Every value
 * here shares the upper half 0x7f02, which differs from the 0x7f04, 0x7f01, 0x7f06 and 0x7f09
 * prefixes in R$anim, R$attr, R$color and R$dimen, so no drawable ID equals one of theirs. Callers
 * hand these ints to resource lookups. Because the constants are inlined wherever they are used, a
 * changed value takes effect in a caller only after that caller is recompiled.
 */
package com.zalnolia.client.balance;

/**
 * The 260 values run without gaps from 0x7f020000 to 0x7f020103 in exactly the listed, name-sorted
 * order, so each entry is one above the one before it. An ID cannot be derived from its name, only
 * looked up here.
 */
public final class R$drawable {
    /**
     * arrow_down holds the lowest drawable value, 0x7f020000, and arrow_up the next, matching
     * their name order.
     */
    public static final int arrow_down = 0x7f020000;
    public static final int arrow_up = 0x7f020001;
    /**
     * The bg_ entries hold 0x7f020002 to 0x7f02000e. bg_input_box_normal and bg_input_box_pressed
     * sit here at 0x7f02000a and 0x7f02000b, apart from input_box_selector further down.
     */
    public static final int bg_action_bar = 0x7f020002;
    public static final int bg_card_detail = 0x7f020003;
    public static final int bg_checkin_amount = 0x7f020004;
    public static final int bg_checkin_history = 0x7f020005;
    public static final int bg_hint_center = 0x7f020006;
    public static final int bg_hint_left = 0x7f020007;
    public static final int bg_hint_right = 0x7f020008;
    public static final int bg_icon_selector = 0x7f020009;
    public static final int bg_input_box_normal = 0x7f02000a;
    public static final int bg_input_box_pressed = 0x7f02000b;
    public static final int bg_item_card = 0x7f02000c;
    public static final int bg_splash = 0x7f02000d;
    public static final int bg_verify = 0x7f02000e;
    /**
     * The btn_ entries span 0x7f02000f to 0x7f020031. Many come in normal, pressed, selector
     * triples where the selector holds the highest of three consecutive values, e.g.
     * btn_checkin_money_in_detail at 0x7f020013, 0x7f020014 and 0x7f020015.
     */
    public static final int btn_add_card_back_picture = 0x7f02000f;
    public static final int btn_add_card_front_picture = 0x7f020010;
    public static final int btn_bind_completed = 0x7f020011;
    public static final int btn_bind_next = 0x7f020012;
    public static final int btn_checkin_money_in_detail_normal = 0x7f020013;
    public static final int btn_checkin_money_in_detail_pressed = 0x7f020014;
    public static final int btn_checkin_money_in_detail_selector = 0x7f020015;
    public static final int btn_checkin_money_normal = 0x7f020016;
    public static final int btn_checkin_money_pressed = 0x7f020017;
    public static final int btn_checkin_money_selector = 0x7f020018;
    public static final int btn_checkin_times_in_detail_normal = 0x7f020019;
    public static final int btn_checkin_times_in_detail_pressed = 0x7f02001a;
    public static final int btn_checkin_times_in_detail_selector = 0x7f02001b;
    public static final int btn_checkin_times_normal = 0x7f02001c;
    public static final int btn_checkin_times_pressed = 0x7f02001d;
    public static final int btn_checkin_times_selector = 0x7f02001e;
    public static final int btn_checkin_type_selector = 0x7f02001f;
    /**
     * btn_del and btn_dot are single entries with no pressed or selector partner, at 0x7f020020
     * and 0x7f020021.
     */
    public static final int btn_del = 0x7f020020;
    public static final int btn_dot = 0x7f020021;
    public static final int btn_edit_vip_in_detail_normal = 0x7f020022;
    public static final int btn_edit_vip_in_detail_pressed = 0x7f020023;
    public static final int btn_edit_vip_in_detail_selector = 0x7f020024;
    public static final int btn_num_normal = 0x7f020025;
    public static final int btn_num_pressed = 0x7f020026;
    public static final int btn_num_selector = 0x7f020027;
    public static final int btn_phone_normal = 0x7f020028;
    public static final int btn_phone_pressed = 0x7f020029;
    public static final int btn_phone_selector = 0x7f02002a;
    /**
     * The switch pair is ordered close then open, 0x7f02002b and 0x7f02002c. Reaching the open ID
     * by adding one to the close ID relies on these two current values.
     */
    public static final int btn_switch_close = 0x7f02002b;
    public static final int btn_switch_open = 0x7f02002c;
    public static final int btn_sync_contacts_normal = 0x7f02002d;
    public static final int btn_sync_contacts_pressed = 0x7f02002e;
    public static final int btn_sync_contacts_selector = 0x7f02002f;
    public static final int btn_sync_data = 0x7f020030;
    public static final int btn_take_picture = 0x7f020031;
    /**
     * dot1 to dot5 hold 0x7f020032 to 0x7f020036, so for these five dotN equals 0x7f020031 + N;
     * for example, dot3 = 0x7f020031 + 3 = 0x7f020034. dot_line follows at 0x7f020037 and does not
     * fit that formula.
     */
    public static final int dot1 = 0x7f020032;
    public static final int dot2 = 0x7f020033;
    public static final int dot3 = 0x7f020034;
    public static final int dot4 = 0x7f020035;
    public static final int dot5 = 0x7f020036;
    public static final int dot_line = 0x7f020037;
    /**
     * The ic_action_ icons run from 0x7f020038 to 0x7f02003d in name order: add, back, cancel,
     * edit, ok, setting.
     */
    public static final int ic_action_add = 0x7f020038;
    public static final int ic_action_back = 0x7f020039;
    public static final int ic_action_cancel = 0x7f02003a;
    public static final int ic_action_edit = 0x7f02003b;
    public static final int ic_action_ok = 0x7f02003c;
    public static final int ic_action_setting = 0x7f02003d;
    public static final int ic_arrow = 0x7f02003e;
    public static final int ic_checkin_history = 0x7f02003f;
    public static final int ic_delete = 0x7f020040;
    /**
     * As with the switch buttons, the close variant of the delete-mode icon sorts and numbers
     * before open: 0x7f020041, then 0x7f020042.
     */
    public static final int ic_delete_mode_close = 0x7f020041;
    public static final int ic_delete_mode_open = 0x7f020042;
    public static final int ic_drag = 0x7f020043;
    public static final int ic_launcher = 0x7f020044;
    /**
     * Each of the money, times and vip icons has an _unselected variant exactly one above it:
     * 0x7f020045/46, 0x7f020051/52 and 0x7f020053/54.
     */
    public static final int ic_money = 0x7f020045;
    public static final int ic_money_unselected = 0x7f020046;
    /**
     * ic_new_user1 to ic_new_user4 hold four consecutive values, 0x7f020047 to 0x7f02004a, with
     * the number in the name matching the order.
     */
    public static final int ic_new_user1 = 0x7f020047;
    public static final int ic_new_user2 = 0x7f020048;
    public static final int ic_new_user3 = 0x7f020049;
    public static final int ic_new_user4 = 0x7f02004a;
    public static final int ic_phone = 0x7f02004b;
    public static final int ic_pic_delete = 0x7f02004c;
    /**
     * ic_picture_view1 and ic_picture_view2 are consecutive, at 0x7f02004d and 0x7f02004e.
     */
    public static final int ic_picture_view1 = 0x7f02004d;
    public static final int ic_picture_view2 = 0x7f02004e;
    public static final int ic_splash = 0x7f02004f;
    public static final int ic_sync_contacts = 0x7f020050;
    public static final int ic_times = 0x7f020051;
    public static final int ic_times_unselected = 0x7f020052;
    public static final int ic_vip = 0x7f020053;
    public static final int ic_vip_unselected = 0x7f020054;
    public static final int icon_account_infos = 0x7f020055;
    /**
     * The twelve icon_l entries sort as text, not as numbers: icon_l1, icon_l10, icon_l11,
     * icon_l12, then icon_l2. So icon_l10 is 0x7f020057 while icon_l2 is 0x7f02005a, and icon_lN
     * cannot be computed as a base plus N; selecting one by number needs a table of these fields.
     */
    public static final int icon_l1 = 0x7f020056;
    public static final int icon_l10 = 0x7f020057;
    public static final int icon_l11 = 0x7f020058;
    public static final int icon_l12 = 0x7f020059;
    public static final int icon_l2 = 0x7f02005a;
    public static final int icon_l3 = 0x7f02005b;
    public static final int icon_l4 = 0x7f02005c;
    public static final int icon_l5 = 0x7f02005d;
    public static final int icon_l6 = 0x7f02005e;
    public static final int icon_l7 = 0x7f02005f;
    public static final int icon_l8 = 0x7f020060;
    public static final int icon_l9 = 0x7f020061;
    /**
     * The icon_s entries follow the same text order, twelve places after their icon_l
     * counterparts, so each pair differs by 0x0c. For example, icon_l5 is 0x7f02005d and icon_s5
     * is 0x7f020069; icon_l10 is 0x7f020057 and icon_s10 is 0x7f020063.
     */
    public static final int icon_s1 = 0x7f020062;
    public static final int icon_s10 = 0x7f020063;
    public static final int icon_s11 = 0x7f020064;
    public static final int icon_s12 = 0x7f020065;
    public static final int icon_s2 = 0x7f020066;
    public static final int icon_s3 = 0x7f020067;
    public static final int icon_s4 = 0x7f020068;
    public static final int icon_s5 = 0x7f020069;
    public static final int icon_s6 = 0x7f02006a;
    public static final int icon_s7 = 0x7f02006b;
    public static final int icon_s8 = 0x7f02006c;
    public static final int icon_s9 = 0x7f02006d;
    /**
     * input_box_selector sits at 0x7f02006e, far from its bg_input_box_ normal and pressed entries
     * at 0x7f02000a and 0x7f02000b. The btn_ triples, by contrast, keep their three entries
     * adjacent.
     */
    public static final int input_box_selector = 0x7f02006e;
    public static final int layout_bg = 0x7f02006f;
    /**
     * line, line_bottom and line_top are three separate drawables at 0x7f020070 to 0x7f020072,
     * with the bare name sorting first.
     */
    public static final int line = 0x7f020070;
    public static final int line_bottom = 0x7f020071;
    public static final int line_top = 0x7f020072;
    /**
     * splash is distinct from bg_splash (0x7f02000d) and ic_splash (0x7f02004f); the three names
     * share a word but not an ID.
     */
    public static final int splash = 0x7f020073;
    /**
     * Despite the str_ prefix, str_card_back and str_card_front are drawable IDs in the 0x7f02
     * range, not string resources.
     */
    public static final int str_card_back = 0x7f020074;
    public static final int str_card_front = 0x7f020075;
    /**
     * The umeng_common_ gradients take 0x7f020076 to 0x7f020078 in name order: green, orange, red.
     */
    public static final int umeng_common_gradient_green = 0x7f020076;
    public static final int umeng_common_gradient_orange = 0x7f020077;
    public static final int umeng_common_gradient_red = 0x7f020078;
    /**
     * The umeng_fb_ entries fill 0x7f020079 to 0x7f020097, 31 values. Here too, the normal,
     * pressed or selected parts come before their _selector, e.g. back_normal 0x7f02007a,
     * back_selected 0x7f02007b, back_selector 0x7f02007c.
     */
    public static final int umeng_fb_arrow_right = 0x7f020079;
    public static final int umeng_fb_back_normal = 0x7f02007a;
    public static final int umeng_fb_back_selected = 0x7f02007b;
    public static final int umeng_fb_back_selector = 0x7f02007c;
    public static final int umeng_fb_bar_bg = 0x7f02007d;
    public static final int umeng_fb_btn_bg_selector = 0x7f02007e;
    public static final int umeng_fb_conversation_bg = 0x7f02007f;
    public static final int umeng_fb_gradient_green = 0x7f020080;
    public static final int umeng_fb_gradient_orange = 0x7f020081;
    public static final int umeng_fb_gray_frame = 0x7f020082;
    public static final int umeng_fb_list_item = 0x7f020083;
    public static final int umeng_fb_list_item_pressed = 0x7f020084;
    public static final int umeng_fb_list_item_selector = 0x7f020085;
    public static final int umeng_fb_logo = 0x7f020086;
    public static final int umeng_fb_point_new = 0x7f020087;
    public static final int umeng_fb_point_normal = 0x7f020088;
    public static final int umeng_fb_reply_left_bg = 0x7f020089;
    public static final int umeng_fb_reply_right_bg = 0x7f02008a;
    public static final int umeng_fb_see_list_normal = 0x7f02008b;
    public static final int umeng_fb_see_list_pressed = 0x7f02008c;
    public static final int umeng_fb_see_list_selector = 0x7f02008d;
    public static final int umeng_fb_statusbar_icon = 0x7f02008e;
    public static final int umeng_fb_submit_selector = 0x7f02008f;
    public static final int umeng_fb_tick_normal = 0x7f020090;
    public static final int umeng_fb_tick_selected = 0x7f020091;
    public static final int umeng_fb_tick_selector = 0x7f020092;
    public static final int umeng_fb_top_banner = 0x7f020093;
    public static final int umeng_fb_user_bubble = 0x7f020094;
    public static final int umeng_fb_write_normal = 0x7f020095;
    public static final int umeng_fb_write_pressed = 0x7f020096;
    public static final int umeng_fb_write_selector = 0x7f020097;
    /**
     * The umeng_socialize_ entries run from 0x7f020098 to 0x7f020101, the largest block in the
     * class at 106 values.
     */
    public static final int umeng_socialize_action_item_bg = 0x7f020098;
    public static final int umeng_socialize_action_like = 0x7f020099;
    public static final int umeng_socialize_action_personal_icon = 0x7f02009a;
    public static final int umeng_socialize_action_personal_normal = 0x7f02009b;
    public static final int umeng_socialize_action_personal_selected = 0x7f02009c;
    public static final int umeng_socialize_action_share_icon = 0x7f02009d;
    public static final int umeng_socialize_action_share_normal = 0x7f02009e;
    public static final int umeng_socialize_action_share_selected = 0x7f02009f;
    public static final int umeng_socialize_action_unlike = 0x7f0200a0;
    public static final int umeng_socialize_actionbar_bg = 0x7f0200a1;
    public static final int umeng_socialize_at_button = 0x7f0200a2;
    public static final int umeng_socialize_at_label_bg = 0x7f0200a3;
    public static final int umeng_socialize_at_normal = 0x7f0200a4;
    public static final int umeng_socialize_at_search_bg = 0x7f0200a5;
    public static final int umeng_socialize_at_selected = 0x7f0200a6;
    public static final int umeng_socialize_bind_bg = 0x7f0200a7;
    public static final int umeng_socialize_bind_bt = 0x7f0200a8;
    public static final int umeng_socialize_bind_select_bg = 0x7f0200a9;
    /**
     * Each plain button colour precedes its _blue combination, e.g. umeng_socialize_button_grey is
     * 0x7f0200ab and umeng_socialize_button_grey_blue is 0x7f0200ac.
     */
    public static final int umeng_socialize_button_blue = 0x7f0200aa;
    public static final int umeng_socialize_button_grey = 0x7f0200ab;
    public static final int umeng_socialize_button_grey_blue = 0x7f0200ac;
    public static final int umeng_socialize_button_red = 0x7f0200ad;
    public static final int umeng_socialize_button_red_blue = 0x7f0200ae;
    public static final int umeng_socialize_button_white = 0x7f0200af;
    public static final int umeng_socialize_button_white_blue = 0x7f0200b0;
    public static final int umeng_socialize_checked = 0x7f0200b1;
    public static final int umeng_socialize_comment_bg = 0x7f0200b2;
    public static final int umeng_socialize_comment_icon = 0x7f0200b3;
    public static final int umeng_socialize_comment_item_bg_shape = 0x7f0200b4;
    public static final int umeng_socialize_comment_normal = 0x7f0200b5;
    public static final int umeng_socialize_comment_selected = 0x7f0200b6;
    public static final int umeng_socialize_commnet_header_bg = 0x7f0200b7;
    public static final int umeng_socialize_default_avatar = 0x7f0200b8;
    public static final int umeng_socialize_divider_line = 0x7f0200b9;
    /**
     * For every _off/_on pair in this class the _off value is one below _on, since off sorts
     * first: douban 0x7f0200ba/bb, location 0x7f0200c9/ca, qzone 0x7f0200d3/d4, renren
     * 0x7f0200d5/d6, sina 0x7f0200e7/e8, tx 0x7f0200fd/fe.
     */
    public static final int umeng_socialize_douban_off = 0x7f0200ba;
    public static final int umeng_socialize_douban_on = 0x7f0200bb;
    public static final int umeng_socialize_facebook = 0x7f0200bc;
    public static final int umeng_socialize_fetch_image = 0x7f0200bd;
    public static final int umeng_socialize_fetch_image_disabled = 0x7f0200be;
    public static final int umeng_socialize_fetch_location = 0x7f0200bf;
    public static final int umeng_socialize_fetch_location_disabled = 0x7f0200c0;
    public static final int umeng_socialize_gmail = 0x7f0200c1;
    public static final int umeng_socialize_google = 0x7f0200c2;
    public static final int umeng_socialize_input_bar = 0x7f0200c3;
    public static final int umeng_socialize_light_bar_bg = 0x7f0200c4;
    public static final int umeng_socialize_light_bar_bg_pad = 0x7f0200c5;
    public static final int umeng_socialize_location_grey = 0x7f0200c6;
    public static final int umeng_socialize_location_ic = 0x7f0200c7;
    public static final int umeng_socialize_location_mark = 0x7f0200c8;
    public static final int umeng_socialize_location_off = 0x7f0200c9;
    public static final int umeng_socialize_location_on = 0x7f0200ca;
    public static final int umeng_socialize_nav_bar_bg = 0x7f0200cb;
    public static final int umeng_socialize_nav_bar_bg_pad = 0x7f0200cc;
    /**
     * The bare oauth_check name sorts ahead of its _off and _on variants, giving 0x7f0200cd,
     * 0x7f0200ce and 0x7f0200cf.
     */
    public static final int umeng_socialize_oauth_check = 0x7f0200cd;
    public static final int umeng_socialize_oauth_check_off = 0x7f0200ce;
    public static final int umeng_socialize_oauth_check_on = 0x7f0200cf;
    public static final int umeng_socialize_pulltorefresh_arrow = 0x7f0200d0;
    public static final int umeng_socialize_pv = 0x7f0200d1;
    public static final int umeng_socialize_qq_login = 0x7f0200d2;
    public static final int umeng_socialize_qzone_off = 0x7f0200d3;
    public static final int umeng_socialize_qzone_on = 0x7f0200d4;
    public static final int umeng_socialize_renren_off = 0x7f0200d5;
    public static final int umeng_socialize_renren_on = 0x7f0200d6;
    public static final int umeng_socialize_search_icon = 0x7f0200d7;
    public static final int umeng_socialize_shape_bt = 0x7f0200d8;
    public static final int umeng_socialize_shape_cyan = 0x7f0200d9;
    public static final int umeng_socialize_shape_hollow_grey = 0x7f0200da;
    public static final int umeng_socialize_shape_red = 0x7f0200db;
    public static final int umeng_socialize_shape_solid_black = 0x7f0200dc;
    public static final int umeng_socialize_shape_solid_grey = 0x7f0200dd;
    public static final int umeng_socialize_shape_yellow = 0x7f0200de;
    public static final int umeng_socialize_share_music = 0x7f0200df;
    public static final int umeng_socialize_share_pic = 0x7f0200e0;
    public static final int umeng_socialize_share_to_button = 0x7f0200e1;
    public static final int umeng_socialize_share_transparent_corner = 0x7f0200e2;
    public static final int umeng_socialize_share_video = 0x7f0200e3;
    /**
     * The sidebar entries follow the normal, selected, selector order at 0x7f0200e4 to 0x7f0200e6.
     */
    public static final int umeng_socialize_sidebar_normal = 0x7f0200e4;
    public static final int umeng_socialize_sidebar_selected = 0x7f0200e5;
    public static final int umeng_socialize_sidebar_selector = 0x7f0200e6;
    public static final int umeng_socialize_sina_off = 0x7f0200e7;
    public static final int umeng_socialize_sina_on = 0x7f0200e8;
    public static final int umeng_socialize_slate_bg = 0x7f0200e9;
    public static final int umeng_socialize_sms = 0x7f0200ea;
    /**
     * The five switchbutton parts are consecutive, 0x7f0200eb to 0x7f0200ef, ordered by the text
     * after switchbutton_.
     */
    public static final int umeng_socialize_switchbutton_bottom = 0x7f0200eb;
    public static final int umeng_socialize_switchbutton_btn_pressed = 0x7f0200ec;
    public static final int umeng_socialize_switchbutton_btn_unpressed = 0x7f0200ed;
    public static final int umeng_socialize_switchbutton_frame = 0x7f0200ee;
    public static final int umeng_socialize_switchbutton_mask = 0x7f0200ef;
    /**
     * Here the bare title_back_bt name holds the lowest of its three values, 0x7f0200f0, with
     * _normal and _selected after it. In the btn_ triples the _selector entry is instead the
     * highest, so where the combined entry falls within a group depends on the naming pattern.
     */
    public static final int umeng_socialize_title_back_bt = 0x7f0200f0;
    public static final int umeng_socialize_title_back_bt_normal = 0x7f0200f1;
    public static final int umeng_socialize_title_back_bt_selected = 0x7f0200f2;
    public static final int umeng_socialize_title_right_bt = 0x7f0200f3;
    public static final int umeng_socialize_title_right_bt_normal = 0x7f0200f4;
    public static final int umeng_socialize_title_right_bt_selected = 0x7f0200f5;
    /**
     * The two title tab buttons, 0x7f0200f6 and 0x7f0200f7, sort ahead of their left and right
     * normal and pressed parts at 0x7f0200f8 to 0x7f0200fb.
     */
    public static final int umeng_socialize_title_tab_button_left = 0x7f0200f6;
    public static final int umeng_socialize_title_tab_button_right = 0x7f0200f7;
    public static final int umeng_socialize_title_tab_left_normal = 0x7f0200f8;
    public static final int umeng_socialize_title_tab_left_pressed = 0x7f0200f9;
    public static final int umeng_socialize_title_tab_right_normal = 0x7f0200fa;
    public static final int umeng_socialize_title_tab_right_pressed = 0x7f0200fb;
    public static final int umeng_socialize_twitter = 0x7f0200fc;
    public static final int umeng_socialize_tx_off = 0x7f0200fd;
    public static final int umeng_socialize_tx_on = 0x7f0200fe;
    public static final int umeng_socialize_ucenter_hbg = 0x7f0200ff;
    public static final int umeng_socialize_window_shadow_pad = 0x7f020100;
    public static final int umeng_socialize_x_button = 0x7f020101;
    /**
     * wheel_bg and wheel_val close the table, with wheel_val holding the highest drawable value,
     * 0x7f020103.
     */
    public static final int wheel_bg = 0x7f020102;
    public static final int wheel_val = 0x7f020103;
}
