/*
 * Holds 174 named int constants declared in the character order of their names, with values that
 * rise by exactly one per line from 2130837504 to 2130837677. Because value order follows name
 * order, related names such as a normal and pressed pair sit next to each other in value only when
 * no other name sorts between them. The class has no behaviour; readers use the fields directly.
 */
package com.tencent.resources;

/**
 * Each field is a constant variable, so the compiler copies its value into every class that reads
 * it, and a renumbering here reaches those classes only when they are recompiled.
 */
public final class DrawableRes
{
	/**
	 * Sorting is by character code, so the qcamer_qzone entries come before qcamer_today and both
	 * come before the qcamer_zebra block that fills the rest of the class.
	 */
	public final static int qcamer_qzone_close_normal = 2130837504;
	/**
	 * With the _normal and _press suffixes this pair differs by one, 2130837504 and 2130837505,
	 * since no other name sorts between them.
	 */
	public final static int qcamer_qzone_close_press = 2130837505;
	public final static int qcamer_qzone_layer_close_btn = 2130837506;
	public final static int qcamer_today_recommend_icon = 2130837507;
	public final static int qcamer_zebra_album_preview_border = 2130837508;
	public final static int qcamer_zebra_arrow_normal = 2130837509;
	public final static int qcamer_zebra_avatar_btn_add_normal = 2130837510;
	public final static int qcamer_zebra_avatar_btn_add_pressed = 2130837511;
	public final static int qcamer_zebra_avatar_default = 2130837512;
	public final static int qcamer_zebra_avatar_shadow = 2130837513;
	/**
	 * A bare name sorts before its longer forms: bg is 2130837514, then bg_pressed_exit_fading,
	 * bg_repeat and bg_zoom follow at 2130837515, 2130837516 and 2130837517.
	 */
	public final static int qcamer_zebra_bg = 2130837514;
	public final static int qcamer_zebra_bg_pressed_exit_fading = 2130837515;
	public final static int qcamer_zebra_bg_repeat = 2130837516;
	public final static int qcamer_zebra_bg_zoom = 2130837517;
	public final static int qcamer_zebra_bottom_btn_bg = 2130837518;
	public final static int qcamer_zebra_btn_avatar_cancel_selector = 2130837519;
	public final static int qcamer_zebra_btn_avatar_choose_selector = 2130837520;
	public final static int qcamer_zebra_btn_avatar_delete_selector = 2130837521;
	/**
	 * Back button states run bare, normal, pressed, so bare plus one is normal and plus two is
	 * pressed: 2130837522, 2130837523, 2130837524.
	 */
	public final static int qcamer_zebra_btn_back = 2130837522;
	public final static int qcamer_zebra_btn_back_normal = 2130837523;
	public final static int qcamer_zebra_btn_back_pressed = 2130837524;
	/**
	 * Black and blue buttons each hold four states in the order bare, disabled, normal, pressed,
	 * because disabled sorts before normal; for black that is 2130837525 to 2130837528, for blue
	 * 2130837529 to 2130837532.
	 */
	public final static int qcamer_zebra_btn_black = 2130837525;
	public final static int qcamer_zebra_btn_black_disabled = 2130837526;
	public final static int qcamer_zebra_btn_black_normal = 2130837527;
	public final static int qcamer_zebra_btn_black_pressed = 2130837528;
	public final static int qcamer_zebra_btn_blue = 2130837529;
	public final static int qcamer_zebra_btn_blue_disabled = 2130837530;
	public final static int qcamer_zebra_btn_blue_normal = 2130837531;
	public final static int qcamer_zebra_btn_blue_pressed = 2130837532;
	/**
	 * Cancel and confirm follow the bare, normal, pressed pattern, but common_nav_bg sits between
	 * them with only a bare and a pressed form.
	 */
	public final static int qcamer_zebra_btn_cancel = 2130837533;
	public final static int qcamer_zebra_btn_cancel_normal = 2130837534;
	public final static int qcamer_zebra_btn_cancel_pressed = 2130837535;
	public final static int qcamer_zebra_btn_common_nav_bg = 2130837536;
	public final static int qcamer_zebra_btn_common_nav_bg_pressed = 2130837537;
	public final static int qcamer_zebra_btn_confirm = 2130837538;
	public final static int qcamer_zebra_btn_confirm_normal = 2130837539;
	public final static int qcamer_zebra_btn_confirm_pressed = 2130837540;
	public final static int qcamer_zebra_btn_edit_text_clear = 2130837541;
	/**
	 * The middle button group orders by action first, cancel, choose, delete, then by state, so
	 * each action's normal and pressed values are adjacent.
	 */
	public final static int qcamer_zebra_btn_middle_cancel_normal = 2130837542;
	public final static int qcamer_zebra_btn_middle_cancel_pressed = 2130837543;
	public final static int qcamer_zebra_btn_middle_choose_normal = 2130837544;
	public final static int qcamer_zebra_btn_middle_choose_pressed = 2130837545;
	public final static int qcamer_zebra_btn_middle_delete_normal = 2130837546;
	public final static int qcamer_zebra_btn_middle_delete_pressed = 2130837547;
	public final static int qcamer_zebra_btn_round = 2130837548;
	public final static int qcamer_zebra_btn_single_bg = 2130837549;
	/**
	 * bg2 sorts before bg_for_rotate because the digit 2 has a lower character code than the
	 * underscore, so the single background names interleave as bg, bg2, bg_for_rotate,
	 * bg_for_rotate2 at 2130837549 to 2130837552.
	 */
	public final static int qcamer_zebra_btn_single_bg2 = 2130837550;
	public final static int qcamer_zebra_btn_single_bg_for_rotate = 2130837551;
	public final static int qcamer_zebra_btn_single_bg_for_rotate2 = 2130837552;
	public final static int qcamer_zebra_btn_transparent = 2130837553;
	public final static int qcamer_zebra_btn_wmlib = 2130837554;
	public final static int qcamer_zebra_camera_bottom_bar_bg = 2130837555;
	public final static int qcamer_zebra_camera_bottom_bar_bg_normal = 2130837556;
	public final static int qcamer_zebra_camera_bottom_bar_bg_transplant = 2130837557;
	public final static int qcamer_zebra_camera_transfer = 2130837558;
	public final static int qcamer_zebra_clear_edittext_btn = 2130837559;
	public final static int qcamer_zebra_close = 2130837560;
	public final static int qcamer_zebra_common_alert_bg = 2130837561;
	public final static int qcamer_zebra_common_alert_btn_left_pressed = 2130837562;
	public final static int qcamer_zebra_common_alert_btn_right_pressed = 2130837563;
	public final static int qcamer_zebra_common_btn_bg = 2130837564;
	public final static int qcamer_zebra_common_dialog_btn_left = 2130837565;
	public final static int qcamer_zebra_common_dialog_btn_right = 2130837566;
	public final static int qcamer_zebra_common_loading2_0 = 2130837567;
	public final static int qcamer_zebra_compositionline_bg = 2130837568;
	public final static int qcamer_zebra_compositionline_transverse_bg = 2130837569;
	public final static int qcamer_zebra_download_btn = 2130837570;
	public final static int qcamer_zebra_download_btn_pressed = 2130837571;
	public final static int qcamer_zebra_edit_box_bg = 2130837572;
	public final static int qcamer_zebra_edit_text_bg = 2130837573;
	/**
	 * The flash icons run auto, close, open by value, 2130837574 to 2130837576; the fresh entries
	 * below keep the same order at 2130837582 to 2130837584.
	 */
	public final static int qcamer_zebra_flash_auto_black = 2130837574;
	public final static int qcamer_zebra_flash_close_black = 2130837575;
	public final static int qcamer_zebra_flash_open_black = 2130837576;
	public final static int qcamer_zebra_focus_failed_tl = 2130837577;
	public final static int qcamer_zebra_focus_succeed = 2130837578;
	public final static int qcamer_zebra_focus_succeed_tl = 2130837579;
	public final static int qcamer_zebra_focus_tl = 2130837580;
	/**
	 * Sorting by name places four_three at 2130837581 and three_four much later at 2130837670, so
	 * paired names need not be near each other in value.
	 */
	public final static int qcamer_zebra_four_three = 2130837581;
	public final static int qcamer_zebra_fresh_auto = 2130837582;
	public final static int qcamer_zebra_fresh_close = 2130837583;
	public final static int qcamer_zebra_fresh_open = 2130837584;
	public final static int qcamer_zebra_gallery_download_zip_progress = 2130837585;
	public final static int qcamer_zebra_gallery_item_bg = 2130837586;
	public final static int qcamer_zebra_grid_item_bg_default = 2130837587;
	public final static int qcamer_zebra_guide_download_btn = 2130837588;
	public final static int qcamer_zebra_ic_album = 2130837589;
	public final static int qcamer_zebra_ic_back_normal = 2130837590;
	public final static int qcamer_zebra_ic_bt_camera = 2130837591;
	public final static int qcamer_zebra_ic_bt_normal = 2130837592;
	public final static int qcamer_zebra_ic_bt_press = 2130837593;
	public final static int qcamer_zebra_ic_done_normal = 2130837594;
	public final static int qcamer_zebra_ic_done_press = 2130837595;
	public final static int qcamer_zebra_ic_enlarge_zoom = 2130837596;
	public final static int qcamer_zebra_ic_gps = 2130837597;
	public final static int qcamer_zebra_ic_library = 2130837598;
	/**
	 * The loading frames are ordered as text, not as numbers: the bare name is 2130837599, _1 is
	 * 2130837600, then _10, _11 and _12 take 2130837601 to 2130837603 before _2 at 2130837604, so
	 * adding a frame number to the _1 value does not give that frame.
	 */
	public final static int qcamer_zebra_ic_list_view_loading = 2130837599;
	public final static int qcamer_zebra_ic_list_view_loading_1 = 2130837600;
	public final static int qcamer_zebra_ic_list_view_loading_10 = 2130837601;
	public final static int qcamer_zebra_ic_list_view_loading_11 = 2130837602;
	public final static int qcamer_zebra_ic_list_view_loading_12 = 2130837603;
	public final static int qcamer_zebra_ic_list_view_loading_2 = 2130837604;
	public final static int qcamer_zebra_ic_list_view_loading_3 = 2130837605;
	public final static int qcamer_zebra_ic_list_view_loading_4 = 2130837606;
	public final static int qcamer_zebra_ic_list_view_loading_5 = 2130837607;
	public final static int qcamer_zebra_ic_list_view_loading_6 = 2130837608;
	public final static int qcamer_zebra_ic_list_view_loading_7 = 2130837609;
	public final static int qcamer_zebra_ic_list_view_loading_8 = 2130837610;
	public final static int qcamer_zebra_ic_list_view_loading_9 = 2130837611;
	/**
	 * The pull arrow follows frame 9 because pull sorts after loading.
	 */
	public final static int qcamer_zebra_ic_list_view_pull_arrow = 2130837612;
	/**
	 * The location add icon has a bare, a normal and a pressed form at 2130837613 to 2130837615.
	 */
	public final static int qcamer_zebra_ic_loc_add = 2130837613;
	public final static int qcamer_zebra_ic_loc_add_normal = 2130837614;
	public final static int qcamer_zebra_ic_loc_add_pressed = 2130837615;
	public final static int qcamer_zebra_ic_narrow_zoom = 2130837616;
	public final static int qcamer_zebra_ic_slide_zoom = 2130837617;
	public final static int qcamer_zebra_ic_switch_cam = 2130837618;
	public final static int qcamer_zebra_icon_selected = 2130837619;
	public final static int qcamer_zebra_icon_selected_2 = 2130837620;
	public final static int qcamer_zebra_image_progress = 2130837621;
	public final static int qcamer_zebra_indicator_arrow = 2130837622;
	public final static int qcamer_zebra_indicator_bg_bottom = 2130837623;
	public final static int qcamer_zebra_indicator_bg_top = 2130837624;
	public final static int qcamer_zebra_left_btn_bg = 2130837625;
	public final static int qcamer_zebra_list_arrow = 2130837626;
	public final static int qcamer_zebra_list_divider = 2130837627;
	/**
	 * The list item backgrounds interleave: bg_bottom, bg_middle and bg_top with their normal and
	 * pressed forms take 2130837628 to 2130837634, and bottom_bg_normal and bottom_bg_pressed come
	 * after them at 2130837635 and 2130837636, not beside bg_bottom, because bottom_bg sorts after
	 * bg_top.
	 */
	public final static int qcamer_zebra_list_item_bg_bottom = 2130837628;
	public final static int qcamer_zebra_list_item_bg_middle = 2130837629;
	public final static int qcamer_zebra_list_item_bg_middle_normal = 2130837630;
	public final static int qcamer_zebra_list_item_bg_middle_pressed = 2130837631;
	public final static int qcamer_zebra_list_item_bg_top = 2130837632;
	public final static int qcamer_zebra_list_item_bg_top_normal = 2130837633;
	public final static int qcamer_zebra_list_item_bg_top_pressed = 2130837634;
	public final static int qcamer_zebra_list_item_bottom_bg_normal = 2130837635;
	public final static int qcamer_zebra_list_item_bottom_bg_pressed = 2130837636;
	public final static int qcamer_zebra_list_item_primary_text_color = 2130837637;
	public final static int qcamer_zebra_list_item_secondary_text_color = 2130837638;
	public final static int qcamer_zebra_list_pressed_holo_light = 2130837639;
	/**
	 * The single item background repeats the bare, normal, pressed pattern at 2130837640 to
	 * 2130837642.
	 */
	public final static int qcamer_zebra_list_single_item_bg = 2130837640;
	public final static int qcamer_zebra_list_single_item_bg_normal = 2130837641;
	public final static int qcamer_zebra_list_single_item_bg_pressed = 2130837642;
	public final static int qcamer_zebra_list_view_selector = 2130837643;
	public final static int qcamer_zebra_loc_search_box_bg = 2130837644;
	public final static int qcamer_zebra_long_text_chooser_edit = 2130837645;
	public final static int qcamer_zebra_long_text_chooser_text_shadow = 2130837646;
	public final static int qcamer_zebra_navibar_bg = 2130837647;
	public final static int qcamer_zebra_new_mark = 2130837648;
	public final static int qcamer_zebra_progress_bg = 2130837649;
	public final static int qcamer_zebra_progress_primary = 2130837650;
	/**
	 * The lock entry and its 2 variant are adjacent, 2130837651 and 2130837652, because the bare
	 * name sorts first.
	 */
	public final static int qcamer_zebra_promotion_watermark_lock = 2130837651;
	public final static int qcamer_zebra_promotion_watermark_lock2 = 2130837652;
	public final static int qcamer_zebra_refresh = 2130837653;
	public final static int qcamer_zebra_refresh_tips_bg = 2130837654;
	public final static int qcamer_zebra_right_btn_bg = 2130837655;
	public final static int qcamer_zebra_rotate = 2130837656;
	public final static int qcamer_zebra_rotate_with_label = 2130837657;
	public final static int qcamer_zebra_scrollbar_bg = 2130837658;
	public final static int qcamer_zebra_search_bg = 2130837659;
	public final static int qcamer_zebra_search_icon = 2130837660;
	public final static int qcamer_zebra_searchbox_bg = 2130837661;
	/**
	 * Action sheet selectors are ordered cancel, delete, normal by name, 2130837662 to 2130837664.
	 */
	public final static int qcamer_zebra_selector_action_sheet_cancel = 2130837662;
	public final static int qcamer_zebra_selector_action_sheet_delete = 2130837663;
	public final static int qcamer_zebra_selector_action_sheet_normal = 2130837664;
	public final static int qcamer_zebra_setting_list_text_selector = 2130837665;
	public final static int qcamer_zebra_show_head_toast_bg = 2130837666;
	public final static int qcamer_zebra_switcher_bg = 2130837667;
	public final static int qcamer_zebra_take_avatar_btn = 2130837668;
	public final static int qcamer_zebra_text_count_bg = 2130837669;
	public final static int qcamer_zebra_three_four = 2130837670;
	public final static int qcamer_zebra_tips_popup_win_bg = 2130837671;
	public final static int qcamer_zebra_title_bar_bg = 2130837672;
	public final static int qcamer_zebra_title_bar_btn_text_color = 2130837673;
	public final static int qcamer_zebra_top_btn_bg = 2130837674;
	public final static int qcamer_zebra_top_exit = 2130837675;
	/**
	 * The wmlib normal and pressed pair closes the table; pressed holds the highest value,
	 * 2130837677.
	 */
	public final static int qcamer_zebra_wmlib_btn_normal = 2130837676;
	public final static int qcamer_zebra_wmlib_btn_pressed = 2130837677;
}
