/*
 * Holds 75 named int constants whose values are distinct and together fill the range 2131165184 to
 * 2131165258 with no gap, so each name maps to exactly one number. The class runs no code; other
 * code reads the fields directly.
 */
package com.tencent.resources;

/**
 * Every field is a static final int set from a literal, so Java copies each value into any class
 * that reads it at compile time; a changed value here reaches those readers only when they are
 * recompiled.
 */
public final class DimenRes
{
	/**
	 * Declaration order does not follow value order: shutter offset is declared before switcher
	 * size yet holds 2131165186 against 2131165185, so no constant can be worked out from its
	 * position among the others.
	 */
	public final static int zebra_pie_touch_slop = 2131165184;
	public final static int zebra_shutter_offset = 2131165186;
	public final static int zebra_switcher_size = 2131165185;
	/**
	 * The eight focus view sizes run start, end, large, small by value, 2131165187 to 2131165194,
	 * with each width one below its height, though they are declared end first and height before
	 * width.
	 */
	public final static int zebra_focus_view_end_height = 2131165190;
	public final static int zebra_focus_view_end_width = 2131165189;
	public final static int zebra_focus_view_large_height = 2131165192;
	public final static int zebra_focus_view_large_width = 2131165191;
	public final static int zebra_focus_view_small_height = 2131165194;
	public final static int zebra_focus_view_small_width = 2131165193;
	public final static int zebra_focus_view_start_height = 2131165188;
	public final static int zebra_focus_view_start_width = 2131165187;
	public final static int zebra_bottom_bar_height = 2131165195;
	public final static int zebra_top_view_height = 2131165196;
	public final static int zebra_top_bar_marginTop = 2131165197;
	public final static int zebra_camera_top_bar_min_height = 2131165198;
	/**
	 * Progress bar height is declared first but width holds the lower value, 2131165199 against
	 * 2131165200.
	 */
	public final static int zebra_progressbar_height = 2131165200;
	public final static int zebra_progressbar_width = 2131165199;
	/**
	 * From here to the end of the class each constant is exactly one above the one declared before
	 * it.
	 */
	public final static int zebra_title_bar_button_text_size = 2131165201;
	public final static int zebra_title_bar_button_horizontal_spacing = 2131165202;
	public final static int zebra_title_bar_height = 2131165203;
	public final static int zebra_bottom_dialog_btn_margin = 2131165204;
	public final static int zebra_camera_bottom_bar_btn_size = 2131165205;
	public final static int zebra_location_search_container_height = 2131165206;
	public final static int zebra_location_search_box_height = 2131165207;
	public final static int zebra_top_bar_tip_size = 2131165208;
	public final static int zebra_indicator_right_padding = 2131165209;
	public final static int zebra_indicator_corner_radius = 2131165210;
	public final static int zebra_indicator_internal_padding = 2131165211;
	public final static int zebra_header_footer_left_right_padding = 2131165212;
	public final static int zebra_header_footer_top_bottom_padding = 2131165213;
	public final static int zebra_ptr_arrow_text_spacing = 2131165214;
	public final static int zebra_stamp_default_text_size = 2131165215;
	public final static int zebra_stamp_default_stamp_size = 2131165216;
	public final static int zebra_gallery_item_horizontal_gap = 2131165217;
	public final static int zebra_gallery_item_vertical_gap = 2131165218;
	public final static int zebra_gallery_progress_horizontal_margin = 2131165219;
	public final static int zebra_gallery_progress_bottom_margin = 2131165220;
	public final static int zebra_gallery_item_margin = 2131165221;
	public final static int zebra_wm_chooser_grid_margin = 2131165222;
	public final static int zebra_wm_chooser_grid_item_height = 2131165223;
	public final static int zebra_wm_chooser_grid_item_image_size = 2131165224;
	public final static int zebra_wm_chooser_grid_item_image_top_margin = 2131165225;
	public final static int zebra_wm_chooser_grid_item_label_bottom_margin = 2131165226;
	public final static int zebra_wm_chooser_top_margin = 2131165227;
	public final static int zebra_wm_chooser_horizontal_margin = 2131165228;
	public final static int zebra_wm_chooser_long_text_bottom_margin = 2131165229;
	public final static int zebra_text_size_medium = 2131165230;
	public final static int zebra_text_size_small = 2131165231;
	public final static int zebra_wm_text_editor_padding = 2131165232;
	public final static int zebra_download_btn_textsize = 2131165233;
	public final static int zebra_dp15 = 2131165234;
	public final static int zebra_dp39 = 2131165235;
	public final static int zebra_height_update_btn = 2131165236;
	public final static int zebra_width_update_btn = 2131165237;
	public final static int zebra_padding_update_btn = 2131165238;
	/**
	 * Name prefixes do not form separate value blocks: the avatar and com entries sit between
	 * zebra entries, and zebra values carry on after them.
	 */
	public final static int avatar_gird_item_margin = 2131165239;
	public final static int avatar_grid_item_horizontal_margin = 2131165240;
	public final static int avatar_grid_item_vertical_margin = 2131165241;
	public final static int avatar_grid_vertical_padding = 2131165242;
	public final static int avatar_grid_horizontal_padding = 2131165243;
	public final static int avatar_pick_item_right_margin = 2131165244;
	public final static int avatar_pick_item_bottom_margin = 2131165245;
	public final static int com_bottom_up_dialog_title_text_size = 2131165246;
	public final static int com_bottom_up_dialog_item_text_size = 2131165247;
	public final static int com_bottom_up_dialog_horizontal_margin = 2131165248;
	public final static int com_bottom_up_dialog_vertical_margin_h2 = 2131165249;
	public final static int com_bottom_up_dialog_margin_bottom = 2131165250;
	public final static int com_bottom_up_dialog_margin_top = 2131165251;
	public final static int zebra_watermark_lock_right_margin = 2131165252;
	public final static int zebra_watermark_lock_top_margin = 2131165253;
	public final static int zebra_float_layer_btn_size = 2131165254;
	public final static int zebra_wm_chooser_long_text_edit_text_height = 2131165255;
	public final static int zebra_loc_clear_btn_right_margin = 2131165256;
	public final static int zebra_setting_frame_text_size = 2131165257;
	/**
	 * Holds the highest value in the class, 2131165258.
	 */
	public final static int zebra_setting_frame_item_height = 2131165258;
}
