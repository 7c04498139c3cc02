package com.tencent.resource;

/**
 * The class containing all application's color resources.
 */
public final class ColorResources {

	/** avatar_item_foreground_color */
	public static final int avatar_item_foreground_color = 0x7f06000f;

	/** ios7_styleable_dialog_right_btn_color */
	public static final int ios7_styleable_dialog_right_btn_color = 0x7f060010;

	/** transparent */
	public static final int transparent = 0x7f060011;

	/** ios7_styleable_dialog_finish_btn_color */
	public static final int ios7_styleable_dialog_finish_btn_color = 0x7f060012;

	/** dialog_blue */
	public static final int dialog_blue = 0x7f060013;

	/** dialog_gray */
	public static final int dialog_gray = 0x7f060014;

	/** zebra_poi_list_tips_bg */
	public static final int zebra_poi_list_tips_bg = 0x7f060008;

	/** zebra_poi_list_tips_text_color */
	public static final int zebra_poi_list_tips_text_color = 0x7f060007;

	/** zebra_btn_common_nav_pressed_end_color */
	public static final int zebra_btn_common_nav_pressed_end_color = 0x7f060006;

	/** zebra_btn_common_nav_pressed_start_color */
	public static final int zebra_btn_common_nav_pressed_start_color = 0x7f060005;

	/** zebra_setting_frame_text */
	public static final int zebra_setting_frame_text = 0x7f060003;

	/** zebra_list_view_pressed_color */
	public static final int zebra_list_view_pressed_color = 0x7f060004;

	/** zebra_title_bar_button_text_disabled_color */
	public static final int zebra_title_bar_button_text_disabled_color = 0x7f060002;

	/** zebra_title_bar_button_text_color */
	public static final int zebra_title_bar_button_text_color = 0x7f060001;

	/** zebra_preview_bg_color */
	public static final int zebra_preview_bg_color = 0x7f060000;

	/** zebra_list_item_text_highlight_color */
	public static final int zebra_list_item_text_highlight_color = 0x7f06000b;

	/** zebra_watermark_chooser_item_bg_pressed */
	public static final int zebra_watermark_chooser_item_bg_pressed = 0x7f06000a;

	/** zebra_watermark_chooser_bg */
	public static final int zebra_watermark_chooser_bg = 0x7f060009;

	/** zebra_memory_usage_background */
	public static final int zebra_memory_usage_background = 0x7f06000e;

	/** zebra_edit_text_length_tip_text_color */
	public static final int zebra_edit_text_length_tip_text_color = 0x7f06000d;

	/** zebra_text_too_long_color */
	public static final int zebra_text_too_long_color = 0x7f06000c;

	/** qcamera zebra_btn_text_color */
	public static final int qcamer_zebra_btn_text_color = 0x7f060015;

	/** qcamera zebra_list_text_color */
	public static final int qcamer_zebra_list_text_color = 0x7f060016;

	/** qcamera zebra_wm_chooser_long_text_edit_text_color */
	public static final int qcamer_zebra_wm_chooser_long_text_edit_text_color = 0x7f060017;

}
