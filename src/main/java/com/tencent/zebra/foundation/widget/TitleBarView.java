/*
 * Builds a title bar with a left button, a right button and a centred title, all plain TextViews
 * created once in the constructor and placed by RelativeLayout rules. The constructor reads the
 * styled attributes, maps each button's integer style through Style.fromValue, hides a button
 * whose style is NONE and gives the others a background drawable. After construction, callers
 * attach click listeners or fetch the three views through the getters to change them further. No
 * attribute is read again after construction.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.resource.styleable;
import com.tencent.zebrasdk.R;

/**
 * 标题栏视图：左右各一个按钮，中间为标题文字。
 */
public class TitleBarView extends RelativeLayout {
    private static final int unsetValue = Integer.MIN_VALUE;
    /** 默认字号 */
    private static final float textSize = 20;
    /** 标题默认字号 */
    private static final float titleTextSize = 20;

    /**
     * 按钮风格
     */
    public static enum Style {
        /** 没有按钮 */
        NONE(0),

        /** 返回按钮风格 */
        BACK(1),

        /** 深黑色背景按钮风格 */
        BLACK(2),

        /** 蓝色背景按钮风格 */
        BLUE(3);

        Style(int value) {
            this.mIntValue = value;
        }

        /**
         * Scans every constant for a matching integer and otherwise falls back to NONE, so an
         * attribute value of 7 yields NONE and hides the button.
         */
        static Style fromValue(int value) {
            for (Style e : values()) {
                if (value == e.getIntValue()) {
                    return e;
                }
            }
            return getDefault();
        }

        final int getIntValue() {
            return mIntValue;
        }

        static Style getDefault() {
            return NONE;
        }

        /**
         * Compares by the stored integer rather than by identity; since each constant has a
         * distinct integer, the result matches ==.
         */
        boolean matches(Style value) {
            return mIntValue == value.getIntValue();
        }

        /**
         * Set only by the constructor; it is the integer that fromValue and the styled attribute
         * use.
         */
        private int mIntValue;
    }

    /** 按钮文字的默认颜色 */
    private int textColor;

    /** 标题文字的默认颜色 */
    private ColorStateList titleTextColor;

    /** 左边按钮内容 */
    private String leftText;
    /** 中间标题内容 */
    private String title;
    /** 右按钮内容 */
    private String rightText;
    /** 左按钮风格 */
    private Style leftStyle;
    /** 右按钮风格 */
    private Style rightStyle;
    /** 页面上下文对象 */
    private Context context;
    /** 左按钮对象 */
    private TextView leftButton;
    /** 右按钮对象 */
    private TextView rightButton;
    /** 标题对象 */
    private TextView titleTextView;
    /** 默认左右边的边距 */
    private int sideMargin;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 从资源中获取默认颜色
        textColor = this.context.getResources().getColor(R.color.ios7_styleable_dialog_right_btn_color);
        // 标题的颜色
        titleTextColor = this.context.getResources().getColorStateList(R.drawable.qcamer_zebra_title_bar_btn_text_color);
        // 两边的距离
        int btnIntervalId = this.context.getResources().getDimensionPixelSize(R.dimen.zebra_title_bar_button_horizontal_spacing);

        // 获取自定义属性
        TypedArray a = this.context.obtainStyledAttributes(attrs, styleable.zebra_TitleBarView, defStyle, 0);
        // Attribute indices as read here: 0 left style, 1 right style, 2 title, 3 left text, 4
        // right text, 5 side margin. An unset string attribute gives null.
        title = a.getString(2);
        leftText = a.getString(3);
        rightText = a.getString(4);
        // If the style attribute is absent, the default's integer 0 is passed through fromValue
        // and gives NONE.
        leftStyle = Style.fromValue(a.getInteger(0, Style.getDefault()
            .getIntValue()));
        rightStyle = Style.fromValue(a.getInteger(1, Style.getDefault()
            .getIntValue()));
        // If no margin attribute is given, the margin falls back to the horizontal-spacing
        // dimension in pixels.
        sideMargin = a.getDimensionPixelSize(5, btnIntervalId);
        // Runs only after all six values are read, since the TypedArray must not be used once
        // recycled.
        a.recycle();

        // 左边的按钮
        leftButton = new TextView(context);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        leftButton.setTextColor(textColor);
        leftButton.setGravity(Gravity.CENTER);
        // A NONE button is still created and added so the getters and listener setters always have
        // a view. It is simply GONE, and its text is never set.
        if (leftStyle.matches(Style.NONE)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
            leftButton.setVisibility(View.VISIBLE);
            // BACK uses the back drawable, while BLACK and BLUE both use the same transparent
            // drawable.
            leftButton.setBackgroundResource(leftStyle.matches(Style.BACK) ? R.drawable.qcamer_zebra_btn_back : (leftStyle
                .matches(Style.BLACK) ? R.drawable.qcamer_zebra_btn_transparent : (leftStyle.matches(Style.BLUE) ? R.drawable.qcamer_zebra_btn_transparent
                : 0)));
        }

        // 右按钮
        rightButton = new TextView(context);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        rightButton.setTextColor(textColor);
        rightButton.setGravity(Gravity.CENTER);
        if (rightStyle.matches(Style.NONE)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(rightText);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(rightStyle.matches(Style.BACK) ? R.drawable.qcamer_zebra_btn_back : (rightStyle
                .matches(Style.BLACK) ? R.drawable.qcamer_zebra_btn_transparent : (rightStyle.matches(Style.BLUE) ? R.drawable.qcamer_zebra_btn_transparent
                : 0)));
        }
        // Padding is in pixels and is applied only to the right button, whatever its style.
        rightButton.setPadding(10, 0, 10, 0);

        // 标题
        titleTextView = new TextView(this.context);
        titleTextView.setTextColor(titleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleTextView.setText(title);

        // 左边
        RelativeLayout.LayoutParams leftBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        leftBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The same sideMargin is applied to both buttons, so they stay symmetric: with a margin of
        // 24px, each button sits 24px from its edge.
        leftBtnParams.leftMargin = sideMargin;
        this.addView(leftButton, leftBtnParams);

        // 右按钮
        RelativeLayout.LayoutParams rightBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        rightBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightBtnParams.rightMargin = sideMargin;
        this.addView(rightButton, rightBtnParams);

        // 标题
        RelativeLayout.LayoutParams titeBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        // The title centres on the whole bar, not on the space between the buttons. Because it is
        // added last, it draws above them where they overlap.
        titeBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(titleTextView, titeBtnParams);

        // 背景和大小
        this.setBackgroundResource(R.drawable.qcamer_zebra_title_bar_bg);
        // This only sets a lower bound, so the bar can still grow taller if its content needs more
        // height.
        this.setMinimumHeight(this.context.getResources().getDimensionPixelSize(R.dimen.zebra_title_bar_height));
    }

    /**
     * 设置左按钮点击事件
     *
     * @param l OnClickListener
     */
    public void setLeftButtonOnClickListener(OnClickListener l) {
        // A listener can be attached even when the button is GONE, but it receives no clicks until
        // the button is made visible.
        leftButton.setOnClickListener(l);
    }

    /**
     * 设置右按钮点击事件
     *
     * @param l OnClickListener
     */
    public void setRightButtonOnClickListener(OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    /**
     * 取得左按钮
     *
     * @return TextView
     */
    public TextView getLeftButton() {
        // Returns the live view, so changing its text, visibility or background here updates the
        // bar directly.
        return leftButton;
    }

    /**
     * 取得右按钮
     *
     * @return TextView
     */
    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * 取得标题
     *
     * @return TextView
     */
    public TextView getTitleTextView() {
        return titleTextView;
    }
}
