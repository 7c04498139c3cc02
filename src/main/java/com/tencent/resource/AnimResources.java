package com.tencent.resource;

/**
 * The class containing all application's animations resources.
 */
public final class AnimResources {

	/**
	 * qcamera zebra slide in from top.
	 */
	public static final int qcamer_zebra_slide_in_from_top = 0x7f040008;

	/**
	 * qcamera zebra slide out to bottom.
	 */
	public static final int qcamer_zebra_slide_out_to_bottom = 0x7f040009;

	/**
	 * qcamera zebra slide in from bottom.
	 */
	public static final int qcamer_zebra_slide_in_from_bottom = 0x7f040007;

	/**
	 * qcamera zebra slide out to top.
	 */
	public static final int qcamer_zebra_slide_out_to_top = 0x7f04000a;

	/**
	 * qcamera zebra up out.
	 */
	public static final int qcamer_zebra_up_out = 0x7f04000c;

	/**
	 * qcamera zebra left out.
	 */
	public static final int qcamer_zebra_left_out = 0x7f040004;

	/**
	 * qcamera zebra up in.
	 */
	public static final int qcamer_zebra_up_in = 0x7f04000b;

	/**
	 * qcamera zebra left in.
	 */
	public static final int qcamer_zebra_left_in = 0x7f040003;

	/**
	 * qcamera zebra right in.
	 */
	public static final int qcamer_zebra_right_in = 0x7f040005;

	/**
	 * qcamera zebra bottom in.
	 */
	public static final int qcamer_zebra_bottom_in = 0x7f040000;

	/**
	 * qcamera zebra bottom out.
	 */
	public static final int qcamer_zebra_bottom_out = 0x7f040001;

	/**
	 * qcamera zebra right out.
	 */
	public static final int qcamer_zebra_right_out = 0x7f040006;

	/**
	 * qcamera zebra flash mode list out.
	 */
	public static final int qcamer_zebra_flash_mode_list_out = 0x7f040002;

}
