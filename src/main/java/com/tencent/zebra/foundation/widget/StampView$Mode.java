/*
 * Two stamp shapes, each tied to an integer from the layout attribute; fromIntValue maps that
 * integer back and yields CIRCLE for any unmatched value.
 */
package com.tencent.zebra.foundation.widget;

/**
 * 印鉴类型 Circle 圆形		Rect 方形
 */
public enum StampView$Mode {

    CIRCLE(0), RECT(1);

    private int mIntValue;

    StampView$Mode(int intValue) {
        mIntValue = intValue;
    }

    static StampView$Mode fromIntValue(int intValue) {
        for (StampView$Mode type : values()) {
            if (intValue == type.getIntValue()) {
                return type;
            }
        }
        return getDefault();
    }

    private int getIntValue() {
        return mIntValue;
    }

    static StampView$Mode getDefault() {
        return CIRCLE;
    }
}
