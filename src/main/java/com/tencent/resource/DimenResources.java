package com.tencent.resource;

/**
 * The class containing all application's dimen resources.
 */
public final class DimenResources {

	/** zebra_pie_touch_slop */
	public static final int zebra_pie_touch_slop = 0x7f070000;

	/** zebra_switcher_size */
	public static final int zebra_switcher_size = 0x7f070001;

	/** zebra_shutter_offset */
	public static final int zebra_shutter_offset = 0x7f070002;

	/** zebra_focus_view_start_width */
	public static final int zebra_focus_view_start_width = 0x7f070003;

	/** zebra_focus_view_start_height */
	public static final int zebra_focus_view_start_height = 0x7f070004;

	/** zebra_focus_view_end_width */
	public static final int zebra_focus_view_end_width = 0x7f070005;

	/** zebra_focus_view_end_height */
	public static final int zebra_focus_view_end_height = 0x7f070006;

	/** zebra_focus_view_large_width */
	public static final int zebra_focus_view_large_width = 0x7f070007;

	/** zebra_focus_view_large_height */
	public static final int zebra_focus_view_large_height = 0x7f070008;

	/** zebra_focus_view_small_width */
	public static final int zebra_focus_view_small_width = 0x7f070009;

	/** zebra_focus_view_small_height */
	public static final int zebra_focus_view_small_height = 0x7f07000a;

	/** qcamera zebra_bottom_bar_height */
	public static final int zebra_bottom_bar_height = 0x7f07000b;

	/** zebra_camera_top_bar_min_height */
	public static final int zebra_camera_top_bar_min_height = 0x7f07000e;

	/** zebra_progressbar_width */
	public static final int zebra_progressbar_width = 0x7f07000f;

	/** zebra_progressbar_height */
	public static final int zebra_progressbar_height = 0x7f070010;

	/** qcamera zebra_location_search_container_height */
	public static final int zebra_location_search_container_height = 0x7f070016;

	/** qcamera zebra_location_search_box_height */
	public static final int zebra_location_search_box_height = 0x7f070017;

	/** zebra_title_bar_button_text_size */
	public static final int zebra_title_bar_button_text_size = 0x7f070011;

	/** zebra_title_bar_button_horizontal_spacing */
	public static final int zebra_title_bar_button_horizontal_spacing = 0x7f070012;

	/** zebra_title_bar_height */
	public static final int zebra_title_bar_height = 0x7f070013;

	/** zebra_bottom_dialog_btn_margin */
	public static final int zebra_bottom_dialog_btn_margin = 0x7f070014;

	/** qcamera zebra_camera_bottom_bar_btn_size */
	public static final int zebra_camera_bottom_bar_btn_size = 0x7f070015;

	/** zebra_top_bar_tip_size */
	public static final int zebra_top_bar_tip_size = 0x7f070018;

	/** zebra_setting_frame_text_size */
	public static final int zebra_setting_frame_text_size = 0x7f070048;

	/** zebra_setting_frame_item_height */
	public static final int zebra_setting_frame_item_height = 0x7f070049;

	/** ptr text spacing */
	public static final int zebra_ptr_arrow_text_spacing = 0x7f07001e;

	/** qcamera zebra_indicator_right_padding */
	public static final int zebra_indicator_right_padding = 0x7f070019;

	/** zebra_indicator_corner_radius */
	public static final int zebra_indicator_corner_radius = 0x7f07001a;

	/** zebra_indicator_internal_padding */
	public static final int zebra_indicator_internal_padding = 0x7f07001b;

	/** zebra_header_footer_left_right_padding */
	public static final int zebra_header_footer_left_right_padding = 0x7f07001c;

	/** zebra_header_footer_top_bottom_padding */
	public static final int zebra_header_footer_top_bottom_padding = 0x7f07001d;

	/** zebra_download_btn_textsize */
	public static final int zebra_download_btn_textsize = 0x7f070031;

	/** zebra_dp39 */
	public static final int zebra_dp39 = 0x7f070033;

	/** zebra_dp15 */
	public static final int zebra_dp15 = 0x7f070032;

	/** zebra_height_update_btn */
	public static final int zebra_height_update_btn = 0x7f070034;

	/** zebra_width_update_btn */
	public static final int zebra_width_update_btn = 0x7f070035;

	/** zebra_padding_update_btn */
	public static final int zebra_padding_update_btn = 0x7f070036;

	/** avatar_gird_item_margin */
	public static final int avatar_gird_item_margin = 0x7f070037;

	/** avatar_grid_item_horizontal_margin */
	public static final int avatar_grid_item_horizontal_margin = 0x7f070038;

	/** avatar_grid_item_vertical_margin */
	public static final int avatar_grid_item_vertical_margin = 0x7f070039;

	/** avatar_grid_vertical_padding */
	public static final int avatar_grid_vertical_padding = 0x7f07003a;

	/** avatar_grid_horizontal_padding */
	public static final int avatar_grid_horizontal_padding = 0x7f07003b;

	/** avatar_pick_item_right_margin */
	public static final int avatar_pick_item_right_margin = 0x7f07003c;

	/** avatar_pick_item_bottom_margin */
	public static final int avatar_pick_item_bottom_margin = 0x7f07003d;

	/** com_bottom_up_dialog_title_text_size */
	public static final int com_bottom_up_dialog_title_text_size = 0x7f07003e;

	/** com_bottom_up_dialog_item_text_size */
	public static final int com_bottom_up_dialog_item_text_size = 0x7f07003f;

	/** com_bottom_up_dialog_horizontal_margin */
	public static final int com_bottom_up_dialog_horizontal_margin = 0x7f070040;

	/** com_bottom_up_dialog_vertical_margin_h2 */
	public static final int com_bottom_up_dialog_vertical_margin_h2 = 0x7f070041;

	/** com_bottom_up_dialog_margin_bottom */
	public static final int com_bottom_up_dialog_margin_bottom = 0x7f070042;

	/** com_bottom_up_dialog_margin_top */
	public static final int com_bottom_up_dialog_margin_top = 0x7f070043;

	/** zebra_top_bar_marginTop */
	public static final int zebra_top_bar_marginTop = 0x7f07000d;

	/** zebra_top_view_height */
	public static final int zebra_top_view_height = 0x7f07000c;

	/** zebra_text_size_small */
	public static final int zebra_text_size_small = 0x7f07002f;

	/** zebra_text_size_medium */
	public static final int zebra_text_size_medium = 0x7f07002e;

	/** zebra_wm_text_editor_padding */
	public static final int zebra_wm_text_editor_padding = 0x7f070030;

	/** zebra_gallery_item_horizontal_gap */
	public static final int zebra_gallery_item_horizontal_gap = 0x7f070021;

	/** zebra_gallery_item_vertical_gap */
	public static final int zebra_gallery_item_vertical_gap = 0x7f070022;

	/** zebra_gallery_progress_horizontal_margin */
	public static final int zebra_gallery_progress_horizontal_margin = 0x7f070023;

	/** zebra_gallery_progress_bottom_margin */
	public static final int zebra_gallery_progress_bottom_margin = 0x7f070024;

	/** zebra_gallery_item_margin */
	public static final int zebra_gallery_item_margin = 0x7f070025;

	/** zebra_wm_chooser_grid_margin */
	public static final int zebra_wm_chooser_grid_margin = 0x7f070026;

	/** zebra_wm_chooser_grid_item_height */
	public static final int zebra_wm_chooser_grid_item_height = 0x7f070027;

	/** zebra_wm_chooser_grid_item_image_size */
	public static final int zebra_wm_chooser_grid_item_image_size = 0x7f070028;

	/** zebra_wm_chooser_grid_item_image_top_margin */
	public static final int zebra_wm_chooser_grid_item_image_top_margin = 0x7f070029;

	/** zebra_wm_chooser_grid_item_label_bottom_margin */
	public static final int zebra_wm_chooser_grid_item_label_bottom_margin = 0x7f07002a;

	/** zebra_wm_chooser_top_margin */
	public static final int zebra_wm_chooser_top_margin = 0x7f07002b;

	/** zebra_wm_chooser_horizontal_margin */
	public static final int zebra_wm_chooser_horizontal_margin = 0x7f07002c;

	/** zebra_wm_chooser_long_text_bottom_margin */
	public static final int zebra_wm_chooser_long_text_bottom_margin = 0x7f07002d;

	/** zebra_wm_chooser_long_text_edit_text_height */
	public static final int zebra_wm_chooser_long_text_edit_text_height = 0x7f070046;

	/** zebra_stamp_default_text_size */
	public static final int zebra_stamp_default_text_size = 0x7f07001f;

	/** zebra_stamp_default_stamp_size */
	public static final int zebra_stamp_default_stamp_size = 0x7f070020;

	/** zebra_watermark_lock_top_margin */
	public static final int zebra_watermark_lock_top_margin = 0x7f070045;

	/** zebra_watermark_lock_right_margin */
	public static final int zebra_watermark_lock_right_margin = 0x7f070044;

	/** zebra_loc_clear_btn_right_margin */
	public static final int zebra_loc_clear_btn_right_margin = 0x7f070047;

}
