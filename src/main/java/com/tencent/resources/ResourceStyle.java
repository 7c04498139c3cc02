/*
 * Holds integer style identifiers as compile-time constants, inlined by Java into the classes that
 * read them, so a changed value reaches callers only on recompilation. The values run without gaps
 * from 2131296256 (zebra_noAnimation) to 2131296286 (zebra_Theme_CustomDialog), each used once, in
 * an order that is neither alphabetical nor the listing order.
 */
package com.tencent.resources;

/**
 * Construct field for style id.
 */
public final class ResourceStyle
{
	public static final int zebra_animRightInAndOut = 2131296277;
	public static final int zebra_styleableDialogTheme = 2131296273;
	public static final int zebra_Theme_Gallery = 2131296285;
	public static final int zebra_galleryStyle = 2131296275;
	public static final int zebra_bottom_btn_style = 2131296281;
	public static final int zebra_txt_main_style = 2131296280;
	public static final int qZoneInputDialog = 2131296282;
	public static final int zebra_Theme_CustomDialog = 2131296286;
	public static final int zebra_listViewPrimaryTextStyle = 2131296267;
	public static final int zebra_TextAppearance_Medium = 2131296261;
	public static final int zebra_SwitcherButton = 2131296262;
	public static final int zebra_noAnimationFullScreenStyle = 2131296272;
	public static final int zebra_buttonBlackStyle = 2131296271;
	public static final int zebra_noAnimation = 2131296256;
	public static final int zebra_animBottomInAndOut = 2131296276;
	public static final int zebra_styleableDialogNoTitleNoBtn = 2131296283;
	public static final int zebra_transparentWithTitle = 2131296279;
	public static final int zebra_Theme_Camera = 2131296259;
	public static final int zebra_textStyleSmall = 2131296278;
	public static final int zebra_NoAnimationTheme = 2131296257;
	public static final int zebra_styleableDialogLeftRightTheme = 2131296274;
	public static final int zebra_NoAnimationTheme_NoBackground = 2131296258;
	public static final int zebra_setting_item_txt_style = 2131296265;
	public static final int zebra_listViewSecondaryTextStyle = 2131296268;
	public static final int zebra_buttonStyle = 2131296269;
	public static final int zebra_borderlessButtonStyle = 2131296264;
	public static final int zebra_commonListStyle = 2131296266;
	/**
	 * The two base themes sit on opposite sides of their partners: zebra_Theme_CameraBase
	 * (2131296260) is one above zebra_Theme_Camera, while zebra_Theme_GalleryBase (2131296284) is
	 * one below zebra_Theme_Gallery.
	 */
	public static final int zebra_Theme_GalleryBase = 2131296284;
	public static final int zebra_buttonBlueStyle = 2131296270;
	public static final int zebra_Theme_CameraBase = 2131296260;
	public static final int zebra_CameraControls = 2131296263;
}
