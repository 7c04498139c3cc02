/*
 * Same pattern for the TitleBarView attribute set: the array goes to obtainStyledAttributes, and
 * each int, read from R when the class is initialised, is the position a TypedArray getter takes
 * for one attribute. The private constructor blocks instances.
 */
package com.tencent.resource;

import com.tencent.zebrasdk.R;

/**
 * The TitleBarView attribute set (read by TitleBarView). The attr ids are pinned in public.xml in
 * the order TitleBarView reads them, so each index below is the one TitleBarView passes to
 * TypedArray.
 */
public final class styleable {
    /**
     * Attribute ids of the set; the six indexes below are positions in it.
     */
    public static final int[] zebra_TitleBarView = R.styleable.zebra_TitleBarView;
    public static final int zebra_TitleBarView_zebra_leftBtnStyle = R.styleable.zebra_TitleBarView_zebra_leftBtnStyle;
    public static final int zebra_TitleBarView_zebra_rightBtnStyle = R.styleable.zebra_TitleBarView_zebra_rightBtnStyle;
    public static final int zebra_TitleBarView_zebra_titleText = R.styleable.zebra_TitleBarView_zebra_titleText;
    public static final int zebra_TitleBarView_zebra_leftBtnText = R.styleable.zebra_TitleBarView_zebra_leftBtnText;
    public static final int zebra_TitleBarView_zebra_rightBtnText = R.styleable.zebra_TitleBarView_zebra_rightBtnText;
    public static final int zebra_TitleBarView_zebra_btnMargin = R.styleable.zebra_TitleBarView_zebra_btnMargin;

    private styleable() {
    }
}
