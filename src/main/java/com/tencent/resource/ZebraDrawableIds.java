/*
 * Declares 229 public int constants and no behaviour. Their values run from 2130837504 to
 * 2130837732, and each is exactly one more than the constant above it, so every value is distinct.
 * The entries are ordered by name, compared character by character, so the numbering follows that
 * order and not any grouping by purpose. Each field is static final and set from a literal, so the
 * compiler copies its value into every class that reads it, and those classes keep the old number
 * until they are recompiled. There is no state to share and no call order; the fields can only be
 * read.
 */
package com.tencent.resource;

/**
 * The class is final, so it cannot be subclassed. Nothing in it needs an instance, so callers
 * reach each value through the class name, for example ZebraDrawableIds.qcamer_zebra_bg.
 */
public final class ZebraDrawableIds
{
  /**
   * First and lowest value of the run. Every later field equals 2130837504 plus its position
   * counted from zero, so qcamer_zebra_bg, the seventh field, is 2130837504 + 6 = 2130837510.
   * Inserting a field without renumbering the rest would give two names the same value and break
   * that spacing.
   */
  public static final int qcamer_zebra_album_preview_border = 2130837504;
  public static final int qcamer_zebra_arrow_normal = 2130837505;
  public static final int qcamer_zebra_avatar_btn_add_normal = 2130837506;
  public static final int qcamer_zebra_avatar_btn_add_pressed = 2130837507;
  public static final int qcamer_zebra_avatar_default = 2130837508;
  public static final int qcamer_zebra_avatar_shadow = 2130837509;
  /**
   * Each of these values is a compile-time constant and no two are equal, so any of them can be a
   * case label in one switch statement without a duplicate-label error.
   */
  public static final int qcamer_zebra_bg = 2130837510;
  public static final int qcamer_zebra_bg_pressed_exit_fading = 2130837511;
  public static final int qcamer_zebra_bg_repeat = 2130837512;
  public static final int qcamer_zebra_bg_zoom = 2130837513;
  public static final int qcamer_zebra_bottom_btn_bg = 2130837514;
  public static final int qcamer_zebra_btn_avatar_cancel_selector = 2130837515;
  public static final int qcamer_zebra_btn_avatar_choose_selector = 2130837516;
  public static final int qcamer_zebra_btn_avatar_delete_selector = 2130837517;
  /**
   * The back button group takes three consecutive values: btn_back is 2130837518, _normal is
   * 2130837519 and _pressed is 2130837520. The bare name comes first because a shorter prefix
   * sorts before its extensions.
   */
  public static final int qcamer_zebra_btn_back = 2130837518;
  public static final int qcamer_zebra_btn_back_normal = 2130837519;
  public static final int qcamer_zebra_btn_back_pressed = 2130837520;
  public static final int qcamer_zebra_btn_black = 2130837521;
  public static final int qcamer_zebra_btn_black_disabled = 2130837522;
  public static final int qcamer_zebra_btn_black_normal = 2130837523;
  public static final int qcamer_zebra_btn_black_pressed = 2130837524;
  /**
   * In the blue group, disabled sorts before normal and pressed, giving 2130837525 to 2130837528.
   * The black and blue groups have four entries and the back group has three, so the offset from a
   * base name to its pressed variant is not the same across groups.
   */
  public static final int qcamer_zebra_btn_blue = 2130837525;
  public static final int qcamer_zebra_btn_blue_disabled = 2130837526;
  public static final int qcamer_zebra_btn_blue_normal = 2130837527;
  public static final int qcamer_zebra_btn_blue_pressed = 2130837528;
  public static final int qcamer_zebra_btn_cancel = 2130837529;
  public static final int qcamer_zebra_btn_cancel_normal = 2130837530;
  public static final int qcamer_zebra_btn_cancel_pressed = 2130837531;
  public static final int qcamer_zebra_btn_common_nav_bg = 2130837532;
  public static final int qcamer_zebra_btn_common_nav_bg_pressed = 2130837533;
  public static final int qcamer_zebra_btn_confirm = 2130837534;
  public static final int qcamer_zebra_btn_confirm_normal = 2130837535;
  public static final int qcamer_zebra_btn_confirm_pressed = 2130837536;
  public static final int qcamer_zebra_btn_download_normal = 2130837537;
  public static final int qcamer_zebra_btn_download_pressed = 2130837538;
  public static final int qcamer_zebra_btn_edit_text_clear = 2130837539;
  public static final int qcamer_zebra_btn_icon_download = 2130837540;
  /**
   * The nine downloading frames are contiguous and in numeric order, 2130837541 to 2130837549,
   * because single digits sort the same way as numbers. Here frame k equals 2130837540 + k, but
   * only while no other name sorts between them.
   */
  public static final int qcamer_zebra_btn_icon_downloading_1 = 2130837541;
  public static final int qcamer_zebra_btn_icon_downloading_2 = 2130837542;
  public static final int qcamer_zebra_btn_icon_downloading_3 = 2130837543;
  public static final int qcamer_zebra_btn_icon_downloading_4 = 2130837544;
  public static final int qcamer_zebra_btn_icon_downloading_5 = 2130837545;
  public static final int qcamer_zebra_btn_icon_downloading_6 = 2130837546;
  public static final int qcamer_zebra_btn_icon_downloading_7 = 2130837547;
  public static final int qcamer_zebra_btn_icon_downloading_8 = 2130837548;
  /**
   * A tenth frame named with _10 would sort between _1 and _2, which would raise frames 2 to 9 by
   * one and break the simple offset above.
   */
  public static final int qcamer_zebra_btn_icon_downloading_9 = 2130837549;
  public static final int qcamer_zebra_btn_middle_cancel_normal = 2130837550;
  public static final int qcamer_zebra_btn_middle_cancel_pressed = 2130837551;
  public static final int qcamer_zebra_btn_middle_choose_normal = 2130837552;
  public static final int qcamer_zebra_btn_middle_choose_pressed = 2130837553;
  public static final int qcamer_zebra_btn_middle_delete_normal = 2130837554;
  public static final int qcamer_zebra_btn_middle_delete_pressed = 2130837555;
  public static final int qcamer_zebra_btn_round = 2130837556;
  public static final int qcamer_zebra_btn_single_bg = 2130837557;
  public static final int qcamer_zebra_btn_single_bg2 = 2130837558;
  public static final int qcamer_zebra_btn_single_bg_for_rotate = 2130837559;
  public static final int qcamer_zebra_btn_single_bg_for_rotate2 = 2130837560;
  public static final int qcamer_zebra_btn_transparent = 2130837561;
  public static final int qcamer_zebra_btn_wmlib = 2130837562;
  public static final int qcamer_zebra_camera_bottom_bar_bg = 2130837563;
  public static final int qcamer_zebra_camera_bottom_bar_bg_normal = 2130837564;
  public static final int qcamer_zebra_camera_bottom_bar_bg_transplant = 2130837565;
  public static final int qcamer_zebra_camera_transfer = 2130837566;
  public static final int qcamer_zebra_clear_edittext_btn = 2130837567;
  public static final int qcamer_zebra_close = 2130837568;
  public static final int qcamer_zebra_common_alert_bg = 2130837569;
  public static final int qcamer_zebra_common_alert_btn_left_pressed = 2130837570;
  public static final int qcamer_zebra_common_alert_btn_right_pressed = 2130837571;
  public static final int qcamer_zebra_common_btn_bg = 2130837572;
  public static final int qcamer_zebra_common_btn_choose_normal = 2130837573;
  public static final int qcamer_zebra_common_btn_choose_pressed = 2130837574;
  public static final int qcamer_zebra_common_btn_delete_disable = 2130837575;
  public static final int qcamer_zebra_common_btn_delete_normal = 2130837576;
  public static final int qcamer_zebra_common_btn_delete_pressed = 2130837577;
  public static final int qcamer_zebra_common_btn_normal_normal = 2130837578;
  public static final int qcamer_zebra_common_btn_normal_pressed = 2130837579;
  public static final int qcamer_zebra_common_dialog_btn_left = 2130837580;
  public static final int qcamer_zebra_common_dialog_btn_right = 2130837581;
  /**
   * The only entry with a _0 suffix; the class holds no other frames under the common_loading2
   * name.
   */
  public static final int qcamer_zebra_common_loading2_0 = 2130837582;
  public static final int qcamer_zebra_compositionline_bg = 2130837583;
  public static final int qcamer_zebra_compositionline_transverse_bg = 2130837584;
  public static final int qcamer_zebra_crop_bottom_bar_bg = 2130837585;
  public static final int qcamer_zebra_cycle_progress_bar_bg = 2130837586;
  public static final int qcamer_zebra_download_btn = 2130837587;
  public static final int qcamer_zebra_download_btn_pressed = 2130837588;
  public static final int qcamer_zebra_edit_box_bg = 2130837589;
  public static final int qcamer_zebra_edit_text_bg = 2130837590;
  /**
   * The flash entries pair black and white for auto, close and open, at 2130837591 through
   * 2130837596. Within each pair, black is exactly one below white.
   */
  public static final int qcamer_zebra_flash_auto_black = 2130837591;
  public static final int qcamer_zebra_flash_auto_white = 2130837592;
  public static final int qcamer_zebra_flash_close_black = 2130837593;
  public static final int qcamer_zebra_flash_close_white = 2130837594;
  public static final int qcamer_zebra_flash_open_black = 2130837595;
  public static final int qcamer_zebra_flash_open_white = 2130837596;
  public static final int qcamer_zebra_focus_failed_tl = 2130837597;
  public static final int qcamer_zebra_focus_succeed = 2130837598;
  public static final int qcamer_zebra_focus_succeed_tl = 2130837599;
  public static final int qcamer_zebra_focus_tl = 2130837600;
  public static final int qcamer_zebra_four_three = 2130837601;
  public static final int qcamer_zebra_fresh_auto = 2130837602;
  public static final int qcamer_zebra_fresh_close = 2130837603;
  public static final int qcamer_zebra_fresh_open = 2130837604;
  public static final int qcamer_zebra_gallery_download_zip_progress = 2130837605;
  public static final int qcamer_zebra_gallery_item_bg = 2130837606;
  public static final int qcamer_zebra_grid_item_bg_default = 2130837607;
  public static final int qcamer_zebra_guide_download_btn = 2130837608;
  public static final int qcamer_zebra_hot_spot = 2130837609;
  public static final int qcamer_zebra_hot_spot2 = 2130837610;
  public static final int qcamer_zebra_ic_album = 2130837611;
  public static final int qcamer_zebra_ic_back_normal = 2130837612;
  public static final int qcamer_zebra_ic_bt_camera = 2130837613;
  public static final int qcamer_zebra_ic_bt_normal = 2130837614;
  public static final int qcamer_zebra_ic_bt_press = 2130837615;
  public static final int qcamer_zebra_ic_done_normal = 2130837616;
  public static final int qcamer_zebra_ic_done_press = 2130837617;
  public static final int qcamer_zebra_ic_enlarge_zoom = 2130837618;
  public static final int qcamer_zebra_ic_gps = 2130837619;
  /**
   * The unsuffixed list_view_loading entry comes just before its numbered frames: 2130837620
   * against 2130837621 for _1.
   */
  public static final int qcamer_zebra_ic_list_view_loading = 2130837620;
  public static final int qcamer_zebra_ic_list_view_loading_1 = 2130837621;
  /**
   * Frames 10 to 12 sort between _1 and _2 because names compare character by character. Their
   * values, 2130837622 to 2130837624, are therefore lower than frame 2's value of 2130837625.
   * Stepping from _1 by adding one visits frames 1, 10, 11, 12, 2 and so on, not 1, 2, 3.
   */
  public static final int qcamer_zebra_ic_list_view_loading_10 = 2130837622;
  public static final int qcamer_zebra_ic_list_view_loading_11 = 2130837623;
  public static final int qcamer_zebra_ic_list_view_loading_12 = 2130837624;
  public static final int qcamer_zebra_ic_list_view_loading_2 = 2130837625;
  public static final int qcamer_zebra_ic_list_view_loading_3 = 2130837626;
  public static final int qcamer_zebra_ic_list_view_loading_4 = 2130837627;
  public static final int qcamer_zebra_ic_list_view_loading_5 = 2130837628;
  public static final int qcamer_zebra_ic_list_view_loading_6 = 2130837629;
  public static final int qcamer_zebra_ic_list_view_loading_7 = 2130837630;
  public static final int qcamer_zebra_ic_list_view_loading_8 = 2130837631;
  /**
   * Frame 9, at 2130837632, is the highest of the twelve even though frame 12 is last by number.
   * Listing the frames by name keeps an animation order independent of the numbering.
   */
  public static final int qcamer_zebra_ic_list_view_loading_9 = 2130837632;
  public static final int qcamer_zebra_ic_list_view_pull_arrow = 2130837633;
  /**
   * ic_loc_add alone among the location entries also has an unsuffixed name, at 2130837634,
   * followed by its normal and pressed variants at 2130837635 and 2130837636.
   */
  public static final int qcamer_zebra_ic_loc_add = 2130837634;
  public static final int qcamer_zebra_ic_loc_add_normal = 2130837635;
  public static final int qcamer_zebra_ic_loc_add_pressed = 2130837636;
  /**
   * Each location category from edu to travel has a normal and a pressed entry, and pressed is
   * exactly one above normal. For example, food is 2130837641 and 2130837642, and travel is
   * 2130837661 and 2130837662.
   */
  public static final int qcamer_zebra_ic_loc_edu_normal = 2130837637;
  public static final int qcamer_zebra_ic_loc_edu_pressed = 2130837638;
  public static final int qcamer_zebra_ic_loc_entertainment_normal = 2130837639;
  public static final int qcamer_zebra_ic_loc_entertainment_pressed = 2130837640;
  public static final int qcamer_zebra_ic_loc_food_normal = 2130837641;
  public static final int qcamer_zebra_ic_loc_food_pressed = 2130837642;
  public static final int qcamer_zebra_ic_loc_group_normal = 2130837643;
  public static final int qcamer_zebra_ic_loc_group_pressed = 2130837644;
  public static final int qcamer_zebra_ic_loc_hospital_normal = 2130837645;
  public static final int qcamer_zebra_ic_loc_hospital_pressed = 2130837646;
  public static final int qcamer_zebra_ic_loc_hotel_normal = 2130837647;
  public static final int qcamer_zebra_ic_loc_hotel_pressed = 2130837648;
  public static final int qcamer_zebra_ic_loc_life_service_normal = 2130837649;
  public static final int qcamer_zebra_ic_loc_life_service_pressed = 2130837650;
  public static final int qcamer_zebra_ic_loc_office_normal = 2130837651;
  public static final int qcamer_zebra_ic_loc_office_pressed = 2130837652;
  public static final int qcamer_zebra_ic_loc_place_normal = 2130837653;
  public static final int qcamer_zebra_ic_loc_place_pressed = 2130837654;
  public static final int qcamer_zebra_ic_loc_shopping_normal = 2130837655;
  public static final int qcamer_zebra_ic_loc_shopping_pressed = 2130837656;
  public static final int qcamer_zebra_ic_loc_starred_normal = 2130837657;
  public static final int qcamer_zebra_ic_loc_starred_pressed = 2130837658;
  public static final int qcamer_zebra_ic_loc_traffic_normal = 2130837659;
  public static final int qcamer_zebra_ic_loc_traffic_pressed = 2130837660;
  public static final int qcamer_zebra_ic_loc_travel_normal = 2130837661;
  public static final int qcamer_zebra_ic_loc_travel_pressed = 2130837662;
  public static final int qcamer_zebra_ic_narrow_zoom = 2130837663;
  public static final int qcamer_zebra_ic_slide_zoom = 2130837664;
  public static final int qcamer_zebra_ic_slide_zoom_pressed = 2130837665;
  public static final int qcamer_zebra_ic_switch_cam = 2130837666;
  /**
   * The _2 suffix sorts right after the bare name, so these two differ by one. hot_spot and
   * hot_spot2, at 2130837609 and 2130837610, follow the same pattern.
   */
  public static final int qcamer_zebra_icon_selected = 2130837667;
  public static final int qcamer_zebra_icon_selected_2 = 2130837668;
  public static final int qcamer_zebra_image_progress = 2130837669;
  public static final int qcamer_zebra_indicator_arrow = 2130837670;
  public static final int qcamer_zebra_indicator_bg_bottom = 2130837671;
  public static final int qcamer_zebra_indicator_bg_top = 2130837672;
  public static final int qcamer_zebra_individual_only = 2130837673;
  public static final int qcamer_zebra_individual_only2 = 2130837674;
  public static final int qcamer_zebra_left_btn_bg = 2130837675;
  public static final int qcamer_zebra_list_arrow = 2130837676;
  public static final int qcamer_zebra_list_divider = 2130837677;
  /**
   * bottom is 2130837678, middle is 2130837679 and top is 2130837682, so they are not evenly
   * spaced, because the normal and pressed variants of middle sort between middle and top. The
   * list_item_bottom_bg pair, at 2130837685 and 2130837686, sits apart because its words come in a
   * different order.
   */
  public static final int qcamer_zebra_list_item_bg_bottom = 2130837678;
  public static final int qcamer_zebra_list_item_bg_middle = 2130837679;
  public static final int qcamer_zebra_list_item_bg_middle_normal = 2130837680;
  public static final int qcamer_zebra_list_item_bg_middle_pressed = 2130837681;
  public static final int qcamer_zebra_list_item_bg_top = 2130837682;
  public static final int qcamer_zebra_list_item_bg_top_normal = 2130837683;
  public static final int qcamer_zebra_list_item_bg_top_pressed = 2130837684;
  public static final int qcamer_zebra_list_item_bottom_bg_normal = 2130837685;
  public static final int qcamer_zebra_list_item_bottom_bg_pressed = 2130837686;
  /**
   * These two names, and title_bar_btn_text_color further down, end in text_color but take their
   * values from the same sequence. The numbering does not separate entries by the kind of thing
   * their names suggest.
   */
  public static final int qcamer_zebra_list_item_primary_text_color = 2130837687;
  public static final int qcamer_zebra_list_item_secondary_text_color = 2130837688;
  public static final int qcamer_zebra_list_pressed_holo_light = 2130837689;
  public static final int qcamer_zebra_list_single_item_bg = 2130837690;
  public static final int qcamer_zebra_list_single_item_bg_normal = 2130837691;
  public static final int qcamer_zebra_list_single_item_bg_pressed = 2130837692;
  public static final int qcamer_zebra_list_view_selector = 2130837693;
  public static final int qcamer_zebra_loc_search_box_bg = 2130837694;
  public static final int qcamer_zebra_long_text_chooser_edit = 2130837695;
  public static final int qcamer_zebra_long_text_chooser_text_shadow = 2130837696;
  public static final int qcamer_zebra_navibar_bg = 2130837697;
  public static final int qcamer_zebra_new_and_vip_only = 2130837698;
  public static final int qcamer_zebra_new_mark = 2130837699;
  public static final int qcamer_zebra_new_mask = 2130837700;
  public static final int qcamer_zebra_progress_bg = 2130837701;
  public static final int qcamer_zebra_progress_primary = 2130837702;
  public static final int qcamer_zebra_promotion_watermark_lock = 2130837703;
  public static final int qcamer_zebra_promotion_watermark_lock2 = 2130837704;
  public static final int qcamer_zebra_refresh = 2130837705;
  public static final int qcamer_zebra_refresh_tips_bg = 2130837706;
  public static final int qcamer_zebra_right_btn_bg = 2130837707;
  public static final int qcamer_zebra_rotate = 2130837708;
  public static final int qcamer_zebra_rotate_with_label = 2130837709;
  public static final int qcamer_zebra_scrollbar_bg = 2130837710;
  public static final int qcamer_zebra_search_bg = 2130837711;
  public static final int qcamer_zebra_search_icon = 2130837712;
  public static final int qcamer_zebra_searchbox_bg = 2130837713;
  /**
   * The three action sheet entries are consecutive, from 2130837714 to 2130837716, with cancel,
   * delete and normal in alphabetical order.
   */
  public static final int qcamer_zebra_selector_action_sheet_cancel = 2130837714;
  public static final int qcamer_zebra_selector_action_sheet_delete = 2130837715;
  public static final int qcamer_zebra_selector_action_sheet_normal = 2130837716;
  public static final int qcamer_zebra_setting_list_text_selector = 2130837717;
  public static final int qcamer_zebra_show_head_toast_bg = 2130837718;
  public static final int qcamer_zebra_switcher_bg = 2130837719;
  public static final int qcamer_zebra_take_avatar_btn = 2130837720;
  public static final int qcamer_zebra_text_count_bg = 2130837721;
  /**
   * three_four, at 2130837722, and four_three, at 2130837601, are far apart even though their
   * names hold the same words, because they sort under different first letters.
   */
  public static final int qcamer_zebra_three_four = 2130837722;
  public static final int qcamer_zebra_tips_popup_win_bg = 2130837723;
  public static final int qcamer_zebra_title_bar_bg = 2130837724;
  public static final int qcamer_zebra_title_bar_btn_text_color = 2130837725;
  public static final int qcamer_zebra_top_btn_bg = 2130837726;
  public static final int qcamer_zebra_top_exit = 2130837727;
  public static final int qcamer_zebra_vip_only_screen = 2130837728;
  public static final int qcamer_zebra_vip_only_screen2 = 2130837729;
  public static final int qcamer_zebra_watermark_template = 2130837730;
  /**
   * btn_wmlib, at 2130837562, and this normal and pressed pair, at 2130837731 and 2130837732, are
   * far apart in value despite similar words, because their word order files them under b and w.
   */
  public static final int qcamer_zebra_wmlib_btn_normal = 2130837731;
  /**
   * Last and highest value, equal to 2130837504 + 228. A name that sorts after this one continues
   * the run at 2130837733. Fitting one in earlier while keeping both the name order and the
   * one-step spacing means raising every later value by one. All values stay well below
   * Integer.MAX_VALUE, 2147483647, so this step cannot overflow.
   */
  public static final int qcamer_zebra_wmlib_btn_pressed = 2130837732;
}
