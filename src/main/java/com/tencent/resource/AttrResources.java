/*
 * Holds int ID constants for attribute resources, one per name, with no methods or state; callers
 * read them as compile-time constants. The 52 values are distinct and run from 0x7f010000 to
 * 0x7f010033 without gaps, but declaration order does not follow numeric order, so the place of an
 * ID has to be read from the number itself. Two names sharing a value would be interchangeable to
 * any lookup by ID.
 */
package com.tencent.resource;

/**
 * The class containing all application's attr resources.
 */
public final class AttrResources {

	/**
	 * First of six constants, 0x7f01002d through 0x7f010032, declared one after another in value
	 * order.
	 */
	public static final int zebra_fill = 0x7f01002d;

	public static final int zebra_Paint_Width = 0x7f01002e;

	public static final int zebra_Paint_Color = 0x7f01002f;

	public static final int zebra_Show_Bottom = 0x7f010030;

	public static final int zebra_Inside_Interval = 0x7f010031;

	public static final int zebra_listPreferredItemHeightSmall = 0x7f010032;

	/**
	 * Starts the 0x7f01001d to 0x7f010024 run, where zebra_titleText (0x7f010020) is declared
	 * after the 0x7f010021 and 0x7f010022 text constants, so list order is not ID order here.
	 */
	public static final int zebra_childrenMargin = 0x7f01001d;

	public static final int zebra_leftBtnStyle = 0x7f01001e;

	public static final int zebra_rightBtnStyle = 0x7f01001f;

	public static final int zebra_leftBtnText = 0x7f010021;

	public static final int zebra_rightBtnText = 0x7f010022;

	/**
	 * Value 0x7f010020 sits between zebra_rightBtnStyle (0x7f01001f) and zebra_leftBtnText
	 * (0x7f010021).
	 */
	public static final int zebra_titleText = 0x7f010020;

	public static final int zebra_btnMargin = 0x7f010023;

	public static final int zebra_key = 0x7f010024;

	/** defaultValue */
	public static final int zebra_defaultValue = 0x7f010025;

	/** entryValues */
	public static final int zebra_entryValues = 0x7f010026;

	/** entries */
	public static final int zebra_entries = 0x7f010027;

	/**
	 * With zebra_icons, zebra_largeIcons and zebra_images, continues the run up to 0x7f01002b,
	 * just before zebra_max at 0x7f01002c.
	 */
	public static final int zebra_singleIcon = 0x7f010028;

	public static final int zebra_icons = 0x7f010029;

	public static final int zebra_largeIcons = 0x7f01002a;

	public static final int zebra_images = 0x7f01002b;

	/** max */
	public static final int zebra_max = 0x7f01002c;

	/** ptrRefreshableViewBackground */
	public static final int zebra_ptrRefreshableViewBackground = 0x7f010000;

	/** ptrHeaderBackground */
	public static final int zebra_ptrHeaderBackground = 0x7f010001;

	/** ptrHeaderTextColor */
	public static final int zebra_ptrHeaderTextColor = 0x7f010002;

	/** ptrHeaderSubTextColor */
	public static final int zebra_ptrHeaderSubTextColor = 0x7f010003;

	/**
	 * Jumps to 0x7f010006 because 0x7f010004 and 0x7f010005 are taken by zebra_ptrMode and
	 * zebra_ptrShowIndicator further down.
	 */
	public static final int zebra_ptrDrawable = 0x7f010006;

	public static final int zebra_ptrDrawableStart = 0x7f010007;

	public static final int zebra_ptrDrawableEnd = 0x7f010008;

	public static final int zebra_ptrOverScroll = 0x7f010009;

	/** ptrHeaderTextAppearance */
	public static final int zebra_ptrHeaderTextAppearance = 0x7f01000a;

	/** ptrSubHeaderTextAppearance */
	public static final int zebra_ptrSubHeaderTextAppearance = 0x7f01000b;

	public static final int zebra_ptrAnimationStyle = 0x7f01000c;

	public static final int zebra_ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

	public static final int zebra_ptrListViewExtrasEnabled = 0x7f01000e;

	/** ptrRotateDrawableWhilePulling */
	public static final int zebra_ptrRotateDrawableWhilePulling = 0x7f01000f;

	/** ptrAdapterViewBackground */
	public static final int zebra_ptrAdapterViewBackground = 0x7f010010;

	/** ptrDrawableTop */
	public static final int zebra_ptrDrawableTop = 0x7f010011;

	/** ptrDrawableBottom */
	public static final int zebra_ptrDrawableBottom = 0x7f010012;

	/**
	 * Fills the gap left between zebra_ptrHeaderSubTextColor (0x7f010003) and zebra_ptrDrawable
	 * (0x7f010006).
	 */
	public static final int zebra_ptrMode = 0x7f010004;

	/**
	 * Last of that gap pair; the stamp constants below carry on from 0x7f010013, right after
	 * zebra_ptrDrawableBottom at 0x7f010012.
	 */
	public static final int zebra_ptrShowIndicator = 0x7f010005;

	/** zebra_stampMode */
	// zebra stamp mode
	public static final int zebra_stampMode = 0x7f010013;

	/** zebra_stampText */
	// zebra stamp text
	public static final int zebra_stampText = 0x7f010014;

	/** zebra_stampTextSize */
	// zebra stamp text size
	public static final int zebra_stampTextSize = 0x7f010015;

	/** zebra_stampTextColor */
	// zebra stamp text color
	public static final int zebra_stampTextColor = 0x7f010016;

	/** zebra_stampSize */
	// zebra stamp size
	public static final int zebra_stampSize = 0x7f010017;

	/** zebra_stampCircleColor */
	// zebra stamp circle color
	public static final int zebra_stampCircleColor = 0x7f010018;

	/** zebra_stampCircleSize */
	// zebra stamp circle size
	public static final int zebra_stampCircleSize = 0x7f010019;

	/** zebra_stampCircleTextSpace */
	// zebra stamp circle and text space
	public static final int zebra_stampCircleTextSpace = 0x7f01001a;

	/** zebra_stampTextStarSpace */
	// space between text and star
	public static final int zebra_stampTextStarSpace = 0x7f01001b;

	/** zebra_stampStarRes */
	public static final int zebra_stampStarRes = 0x7f01001c;

	/** zebra_switchStyle */
	public static final int zebra_switchStyle = 0x7f010033;

}
