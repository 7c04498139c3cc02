/*
 * Gives the generated R.styleable entries of the StampView attribute set a place in this package.
 * The array is what a view passes to obtainStyledAttributes, and each int is a position in that
 * array. A getter of the returned TypedArray takes that position to read one attribute. Every
 * value is read from R when the class is initialised, and the private constructor leaves the class
 * for static use only.
 */
package com.tencent.resource;

import com.tencent.zebrasdk.R;

/**
 * The StampView attribute set (read by StampView). The attr ids are pinned in public.xml in the
 * order StampView reads them, so each index below is the one StampView passes to TypedArray.
 */
public final class Styleable {
    /**
     * Attribute ids of the set; the ten indexes below are positions in this array.
     */
    public static final int[] zebra_StampView = R.styleable.zebra_StampView;
    public static final int zebra_StampView_zebra_stampMode = R.styleable.zebra_StampView_zebra_stampMode;
    public static final int zebra_StampView_zebra_stampText = R.styleable.zebra_StampView_zebra_stampText;
    public static final int zebra_StampView_zebra_stampTextSize = R.styleable.zebra_StampView_zebra_stampTextSize;
    public static final int zebra_StampView_zebra_stampTextColor = R.styleable.zebra_StampView_zebra_stampTextColor;
    public static final int zebra_StampView_zebra_stampSize = R.styleable.zebra_StampView_zebra_stampSize;
    public static final int zebra_StampView_zebra_stampCircleColor = R.styleable.zebra_StampView_zebra_stampCircleColor;
    public static final int zebra_StampView_zebra_stampCircleSize = R.styleable.zebra_StampView_zebra_stampCircleSize;
    public static final int zebra_StampView_zebra_stampCircleTextSpace = R.styleable.zebra_StampView_zebra_stampCircleTextSpace;
    public static final int zebra_StampView_zebra_stampTextStarSpace = R.styleable.zebra_StampView_zebra_stampTextStarSpace;
    public static final int zebra_StampView_zebra_stampStarRes = R.styleable.zebra_StampView_zebra_stampStarRes;

    private Styleable() {
    }
}
