/*
 * Holds integer identifiers as compile-time constants, one per named view or element, so code can
 * refer to them by name instead of by literal. There are no methods and no mutable state. Each
 * field is a primitive literal, which Java copies into every class that reads it at compile time,
 * so a changed value reaches those classes only after they are recompiled. The numbers run without
 * gaps from 2131034112 (disabled) to 2131034268 (confirm), each used exactly once, though the
 * fields are not listed in numeric order.
 */
package com.tencent.resources;

/**
 * Construct field for resource id, can be used as view id.
 */
public final class ResourceId 
{
	/**
	 * Belongs to the lowest run of values: rotate (2131034119), flip (2131034120), circle
	 * (2131034121) and rect (2131034122) come just before none at 2131034123, and back, black and
	 * blue follow at 2131034124 to 2131034126.
	 */
	public static final int none = 2131034123;
	/**
	 * btnLayout (2131034177) falls inside the dialog group that runs from dialogRoot at 2131034173
	 * to dialogRightBtn at 2131034179, between dialogDivider and dialogLeftBtn, even though its
	 * name lacks the dialog prefix.
	 */
	public static final int btnLayout = 2131034177;
	public static final int black = 2131034125;
	public static final int label = 2131034193;
	public static final int blocker = 2131034223;
	public static final int FrameLayoutwebview = 2131034190;
	public static final int background = 2131034185;
	public static final int flip = 2131034120;
	public static final int location_item_icon = 2131034217;
	public static final int photo_prievew_progress_dialog_image = 2131034231;
	public static final int title_bar = 2131034189;
	public static final int albumbg = 2131034238;
	public static final int rotate = 2131034119;
	/**
	 * disabled, pullFromStart, pullFromEnd, both, manualOnly, pullDownFromTop and pullUpFromBottom
	 * take the seven consecutive numbers 2131034112 to 2131034118, the very bottom of the range.
	 */
	public static final int manualOnly = 2131034116;
	public static final int mContainer = 2131034186;
	public static final int main_content = 2131034149;
	public static final int progress_bar_wrap = 2131034224;
	public static final int divider = 2131034199;
	public static final int rotate_picture_button = 2131034162;
	public static final int pull_to_refresh_text = 2131034236;
	public static final int blue = 2131034126;
	public static final int gallery_item_progress = 2131034198;
	public static final int watermark_control = 2131034150;
	public static final int frame = 2131034227;
	public static final int both = 2131034115;
	/**
	 * The row buttons are numbered against their names: btn_third_row is 2131034182,
	 * btn_second_row 2131034183 and btn_first_row 2131034184, so sorting them by value gives
	 * third, second, first.
	 */
	public static final int btn_second_row = 2131034183;
	public static final int location_item_label = 2131034219;
	public static final int waterframebase = 2131034252;
	public static final int actionSheetCancelButton = 2131034188;
	public static final int tips_container = 2131034158;
	public static final int pullDownFromTop = 2131034117;
	public static final int icon = 2131034247;
	public static final int rotate_picture_container = 2131034249;
	public static final int top_bar_container = 2131034155;
	public static final int pull_to_refresh_sub_text = 2131034237;
	public static final int dialog_title_text = 2131034181;
	public static final int crop_confirm = 2131034171;
	public static final int hometown_list = 2131034206;
	public static final int tooltip = 2131034266;
	public static final int guide_content = 2131034151;
	public static final int button = 2131034260;
	public static final int pullFromEnd = 2131034114;
	public static final int pullUpFromBottom = 2131034118;
	public static final int event_edit_text = 2131034253;
	public static final int gallery_item_container = 2131034196;
	public static final int cancel_edit = 2131034135;
	/**
	 * Each flash element has a landscape counterpart exactly three numbers higher: flash_group,
	 * mid_flash and right_flash are 2131034142 to 2131034144, and their _land forms are 2131034145
	 * to 2131034147.
	 */
	public static final int mid_flash_land = 2131034146;
	public static final int progress_dialog_text = 2131034232;
	public static final int mid_flash = 2131034143;
	public static final int imageviewforpreview = 2131034251;
	public static final int icon_new = 2131034248;
	public static final int edit_text = 2131034263;
	public static final int avatar_manager_grid = 2131034131;
	public static final int checkicon = 2131034258;
	public static final int crop_cover = 2131034172;
	public static final int right_flash_land = 2131034147;
	public static final int avatar_crop_bottom_bar = 2131034164;
	public static final int right_flash = 2131034144;
	public static final int header = 2131034265;
	public static final int avatar_icon_layout = 2131034127;
	public static final int shutter_button = 2131034133;
	public static final int dialogLeftBtn = 2131034178;
	public static final int crop_bottom_bar = 2131034168;
	public static final int hometown_sideBar = 2131034207;
	public static final int date_text_view = 2131034254;
	public static final int disabled = 2131034112;
	public static final int image_item = 2131034262;
	public static final int switch_camera_button = 2131034161;
	public static final int cancelText = 2131034240;
	public static final int gallery_item_thumbnail = 2131034197;
	public static final int loc_list = 2131034211;
	public static final int hometown_expandable_list = 2131034205;
	public static final int back_button = 2131034157;
	/**
	 * The crop controls run crop_bottom_bar 2131034168, crop_cancel 2131034169, ratio 2131034170,
	 * crop_confirm 2131034171 and crop_cover 2131034172, so ratio sits between cancel and confirm;
	 * the avatar crop set just below uses 2131034164 to 2131034166.
	 */
	public static final int crop_cancel = 2131034169;
	public static final int hometown_cancel_btn = 2131034202;
	public static final int container = 2131034194;
	public static final int avatar_crop_cancel = 2131034165;
	public static final int album = 2131034138;
	public static final int rotate_picture_label = 2131034250;
	public static final int hometown_clear_btn = 2131034204;
	public static final int customButtonContainer = 2131034187;
	public static final int btn_first_row = 2131034184;
	public static final int image = 2131034180;
	public static final int grid = 2131034259;
	public static final int hometown_search_container = 2131034201;
	public static final int camera_app_root = 2131034222;
	public static final int btn_loc_cancel = 2131034213;
	public static final int flash_group = 2131034142;
	public static final int dialogDivider = 2131034176;
	public static final int frame_layout = 2131034226;
	public static final int hometown_group_label = 2131034209;
	public static final int search_container = 2131034212;
	public static final int hint_text = 2131034160;
	public static final int toast_msg = 2131034221;
	public static final int bar_wrap = 2131034148;
	public static final int pull_to_refresh_image = 2131034234;
	public static final int flash_group_land = 2131034145;
	public static final int avatar_crop_confirm = 2131034166;
	public static final int close_btn = 2131034220;
	public static final int location_item_text = 2131034218;
	public static final int loc_list_header_tips = 2131034216;
	public static final int rect = 2131034122;
	public static final int render_overlay = 2131034229;
	public static final int dialogText = 2131034174;
	public static final int avatar_picked = 2131034129;
	public static final int ratio = 2131034170;
	public static final int search_loc = 2131034214;
	public static final int watermark_lib = 2131034246;
	public static final int camera_shutter_switcher = 2131034152;
	public static final int text_item = 2131034261;
	public static final int avatar_icon = 2131034128;
	public static final int banner = 2131034191;
	public static final int avatar_image_parent = 2131034163;
	public static final int pull_to_refresh_progress = 2131034235;
	public static final int avatar_hot_grid = 2131034132;
	public static final int dialogRightBtn = 2131034179;
	public static final int list = 2131034210;
	/**
	 * Names sharing a word still have distinct numbers: cancel_btn is 2131034239, cancelText
	 * 2131034240, cancel 2131034267 and hometown_cancel_btn 2131034202, so code must use the exact
	 * field, as none of them compare equal.
	 */
	public static final int cancel_btn = 2131034239;
	public static final int pullFromStart = 2131034113;
	public static final int btn_clear_loc = 2131034215;
	public static final int circle = 2131034121;
	public static final int back = 2131034124;
	public static final int left_part = 2131034156;
	public static final int event_record = 2131034255;
	public static final int right_part = 2131034159;
	public static final int confirm = 2131034268;
	public static final int avatar_manager_title_bar = 2131034130;
	public static final int preview_surface_view = 2131034230;
	/**
	 * cancel (2131034267) and confirm (2131034268) hold the two highest values in the class.
	 */
	public static final int cancel = 2131034267;
	public static final int camera_switcher = 2131034153;
	public static final int current_flash = 2131034141;
	public static final int gallery_list = 2131034195;
	public static final int btn_third_row = 2131034182;
	/**
	 * From here to the end the fields are listed in alphabetical order of name while their values
	 * stay unsorted, so a field's position in the source says nothing about its number.
	 */
	public static final int album_border = 2131034139;
	public static final int album_default = 2131034137;
	public static final int banner_image = 2131034192;
	public static final int bottom_bar_container = 2131034154;
	public static final int btn_clear = 2131034264;
	public static final int camera_flash_slection = 2131034140;
	public static final int dialogRoot = 2131034173;
	public static final int dialogTitle = 2131034175;
	public static final int done_button = 2131034134;
	public static final int fl_inner = 2131034233;
	public static final int hometown_child_label = 2131034208;
	public static final int hometown_search_edit_text = 2131034203;
	public static final int hometown_title_bar = 2131034200;
	public static final int image_parent = 2131034167;
	public static final int layer_icon_new = 2131034245;
	public static final int location_button = 2131034136;
	public static final int preview_glsurface_view = 2131034228;
	public static final int sendText = 2131034242;
	public static final int send_btn = 2131034241;
	public static final int text1 = 2131034256;
	public static final int text2 = 2131034257;
	public static final int today_recommend_container = 2131034243;
	public static final int today_recommend_iv = 2131034244;
	/**
	 * A new field needs a number not used above: the compiler accepts two fields with the same
	 * value, and any test against one would then also match the other.
	 */
	public static final int touch_tip = 2131034225;
}
