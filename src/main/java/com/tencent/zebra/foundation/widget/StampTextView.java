/*
 * A StampView with no ring, margin or spacing, so only the arced text and star image are drawn;
 * each setter that changes a dimension reruns computeLayout so the radii stay in step.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;

public class StampTextView extends StampView {

    public StampTextView(Context context) {
        this(context, null);
    }

    public StampTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StampTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleStrokeWidth = 0;
        margin = 0;
        spacing = 0;
        // With those zeroed, textRadius becomes size / 2 - textSize.
        super.computeLayout();
    }

    public void setSize(int size) {
        this.size = size;
        super.computeLayout();
    }

    @Override
    public void setText(String text) {
        // Unlike the base setText, this requests no redraw.
        this.text = text;
    }

    /**
     * 返回文字内容
     */
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTextSize(int size) {
        this.textSize = size;
        super.computeLayout();
    }

    public int getSize() {
        return (int) this.size;
    }
}
