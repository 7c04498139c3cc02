/*
 * Measures itself within the parent's offered size so that it matches the stored aspect ratio,
 * using the fit rule chosen by the full-screen type, and reports sizes to a SizeChangeListener.
 * setDrawTakePicture and setAssistLine do nothing here; PreviewFrameLayout2_3 overrides them to
 * draw over the preview.
 */
package com.tencent.zebra.camera.android;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.zebra.camera.android.ui.LayoutChangeListener;
import com.tencent.zebra.camera.android.ui.LayoutChangeNotifier;
import com.tencent.zebra.camera.android.ui.LayoutChangeSource;

/**
 * Frame that sizes itself to the preview aspect ratio and passes its layout changes to a
 * LayoutChangeNotifier.
 */
public class PreviewFrameLayout extends RelativeLayout implements LayoutChangeSource {
    /**
     * Fit rules used by onMeasure: 0 shrinks to fit inside the offered space, 1 keeps the offered
     * size, and 2 grows to cover it, overflowing one side.
     */
    public static final int FULLSCREEN_CENTER = 1;
    public static final int FULLSCREEN_HEIGHT = 2;
    public static final int FULLSCREEN_WIDTH = 0;
    private static final String TAG = "PreviewFrameLayout";
    protected double aspectRatio;
    private int fullScreenType;
    private LayoutChangeNotifier layoutChangeHelper;
    private SizeChangeListener sizeChangedListener;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are cover mode and 4:3. setAspectRatio runs before layoutChangeHelper exists,
        // which works because it touches only aspectRatio and layout.
        fullScreenType = FULLSCREEN_HEIGHT;
        setAspectRatio(1.3333333333333333d);
        layoutChangeHelper = new LayoutChangeNotifier(this);
    }

    @Override
    protected void onFinishInflate() {
    }

    public void setDrawTakePicture(boolean newState) {
    }

    /**
     * Stores the ratio as view width over height. In portrait it is inverted, so
     * 4:3 becomes 0.75. A zero or negative ratio throws. The stored value takes effect on the next
     * measure pass.
     */
    public void setAspectRatio(double ratio) {
        double viewRatio;
        if (ratio <= 0.0d) {
            throw new IllegalArgumentException();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewRatio = 1.0d / ratio;
        } else {
            viewRatio = ratio;
        }
        this.aspectRatio = viewRatio;
        requestLayout();
    }

    public void setFullScreenType(int value) {
        this.fullScreenType = value;
    }

    /**
     * Sizes are worked out inside the padding, and padding is added back. Children are measured
     * with EXACTLY specs.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Only the spec sizes are read; the spec modes are ignored.
        int measureWidth = MeasureSpec.getSize(widthSpec);
        int measureHeight = MeasureSpec.getSize(heightSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int width = measureWidth - hPadding;
        int height = measureHeight - vPadding;
        switch (this.fullScreenType) {
            case FULLSCREEN_WIDTH /*0*/:
                // Fit inside: a 1080x1920 space with ratio 0.75 fails 1080 > 1440, so height
                // becomes 1080 / 0.75 = 1440, giving 1080x1440.
                if (((double) width) > ((double) height) * this.aspectRatio) {
                    width = (int) ((((double) height) * this.aspectRatio) + 0.5d);
                } else {
                    height = (int) ((((double) width) / this.aspectRatio) + 0.5d);
                }
                // This is the only mode that reports through the listener during measure, and it
                // reports the size before padding is added back.
                if (this.sizeChangedListener != null) {
                    this.sizeChangedListener.onSizeChanged(width, height);
                }
                break;
            case FULLSCREEN_CENTER /*1*/:
                // Keeps the offered size minus padding.
                break;
            case FULLSCREEN_HEIGHT /*2*/:
                // Cover: the same 1080x1920 space gives width 1920 * 0.75 = 1440, so 1440x1920,
                // wider than the parent.
                if (((double) width) > ((double) height) * this.aspectRatio) {
                    height = (int) ((((double) width) / this.aspectRatio) + 0.5d);
                } else {
                    width = (int) ((((double) height) * this.aspectRatio) + 0.5d);
                }
                super.onMeasure(MeasureSpec.makeMeasureSpec(width + hPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height + vPadding, MeasureSpec.EXACTLY));
                return;
            default:
                break;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + hPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height + vPadding, MeasureSpec.EXACTLY));
    }

    public void setOnSizeChangedListener(SizeChangeListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setAssistLine(boolean assist) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports every real size change, so in FULLSCREEN_WIDTH mode a listener can receive a
        // size from onMeasure and again from here.
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(w, h);
        }
    }

    @Override
    public void setOnLayoutChangeListener(LayoutChangeListener listener) {
        this.layoutChangeHelper.setOnLayoutChangeListener(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Dispatched after the children are laid out, so the listener sees final positions.
        this.layoutChangeHelper.dispatchLayout(changed, l, t, r, b);
    }
}
