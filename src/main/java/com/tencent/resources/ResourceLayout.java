/*
 * Holds integer layout identifiers as compile-time constants so layouts can be named in code
 * rather than by literal. Each field is a primitive literal that Java inlines into the classes
 * reading it, so a changed value reaches them only after they are recompiled. The values form a
 * gapless run from 2130903040 to 2130903088, each used once, and when sorted by number the names
 * come out in alphabetical order.
 */
package com.tencent.resources;

/**
 * Construct field for layout, can be used as layout id.
 */
public final class ResourceLayout
{
	public static final int qcamer_zebra_avatar_manager = 2130903041;
	public static final int qcamer_zebra_padqq_toast_base = 2130903067;
	public static final int qcamer_zebra_camera_top_bar = 2130903046;
	public static final int qcamer_zebra_new_layer_layout = 2130903066;
	public static final int qcamer_zebra_location_list_header = 2130903064;
	public static final int qcamer_zebra_wm_chooser_anniversary_list_header = 2130903079;
	public static final int qcamer_zebra_preview_module_frame_2_3 = 2130903069;
	/**
	 * qcamer_zebra_avatar_item has the lowest value, 2130903040, because it comes first
	 * alphabetically; qcamer_zebra_avatar_manager follows at 2130903041.
	 */
	public static final int qcamer_zebra_avatar_item = 2130903040;
	public static final int qcamer_zebra_crop_main = 2130903048;
	public static final int qcamer_zebra_crop_avatar = 2130903047;
	public static final int qcamer_zebra_custom_dialog = 2130903049;
	public static final int qcamer_zebra_dialog_bottom_up_two_row = 2130903052;
	public static final int qcamer_zebra_embededwebview = 2130903054;
	/**
	 * qcamer_zebra_demo (2130903050) lies between custom_dialog (2130903049) and
	 * dialog_bottom_up_three_row (2130903051), which is where alphabetical order puts it, not
	 * where it appears in the listing.
	 */
	public static final int qcamer_zebra_demo = 2130903050;
	public static final int qcamer_zebra_gallery = 2130903055;
	public static final int qcamer_zebra_hometown = 2130903058;
	public static final int qcamer_zebra_list = 2130903062;
	public static final int qcamer_zebra_hometown_list_child = 2130903059;
	public static final int qcamer_zebra_hometown_list_group = 2130903060;
	public static final int qcamer_zebra_hometown_list_position = 2130903061;
	public static final int qcamer_zebra_location = 2130903063;
	public static final int qcamer_zebra_location_list_item = 2130903065;
	public static final int qcamer_zebra_preview_surface_view = 2130903070;
	public static final int qcamer_zebra_photo_module_2_3 = 2130903068;
	public static final int qcamer_zebra_progress_dialog = 2130903071;
	public static final int qcamer_zebra_wm_chooser_list = 2130903082;
	public static final int qcamer_zebra_wm_chooser_long_text = 2130903084;
	public static final int qcamer_zebra_gallery_item = 2130903056;
	public static final int qcamer_zebra_dialog_comm_actionsheet = 2130903053;
	public static final int qcamer_zebra_dialog_bottom_up_three_row = 2130903051;
	/**
	 * wm_chooser_text_editor takes the highest value, 2130903088, as the last name alphabetically;
	 * a new name that keeps the gapless alphabetical pattern would require renumbering every name
	 * after it.
	 */
	public static final int qcamer_zebra_wm_chooser_text_editor = 2130903088;
	public static final int qcamer_zebra_wm_chooser_anniversary_list_content = 2130903078;
	public static final int qcamer_zebra_wm_chooser_long_text_edit = 2130903085;
	public static final int qcamer_zebra_wm_chooser_anniversary = 2130903077;
	public static final int qcamer_zebra_wm_chooser_list_item = 2130903083;
	public static final int qcamer_zebra_wm_chooser_grid = 2130903080;
	public static final int qcamer_zebra_camera_bottom_bar = 2130903042;
	public static final int qcamer_zebra_wm_chooser_grid_item = 2130903081;
	public static final int qcamer_zebra_camera_main_2_3 = 2130903044;
	public static final int qcamer_zebra_camera_flash = 2130903043;
	public static final int qcamer_zebra_qq_camera_bottom_bar = 2130903074;
	public static final int qcamer_zebra_camera_shutter_switcher = 2130903045;
	public static final int qcamer_zebra_wm_chooser_long_text_list_header = 2130903086;
	public static final int qcamer_zebra_qzone_camera_top_bar = 2130903075;
	public static final int qcamer_zebra_watermark_control = 2130903076;
	public static final int qcamer_zebra_wm_chooser_long_text_list_item = 2130903087;
	public static final int qcamer_zebra_pull_to_refresh_header_vertical = 2130903073;
	public static final int qcamer_zebra_gallery_section_header = 2130903057;
	/**
	 * The horizontal header is 2130903072 and the vertical one 2130903073, again following
	 * alphabetical order even though vertical is listed first.
	 */
	public static final int qcamer_zebra_pull_to_refresh_header_horizontal = 2130903072;
}
