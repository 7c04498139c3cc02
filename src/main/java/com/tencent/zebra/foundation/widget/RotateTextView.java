/*
 * Extends TextView with a string drawn along a precomputed path, rotated through the Rotatable
 * setOrientation call. The string given to setTxt is kept apart from the TextView's own text;
 * setOrientation builds a centred path for it from the layout params, and onDraw draws it along
 * that path before the normal TextView drawing. With no such string, onDraw instead rotates the
 * canvas so the TextView's own text appears turned by -rotateDegree. setTxt does not rebuild the
 * path, so setOrientation must follow it.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.zebra.camera.android.ui.Rotatable;
import com.tencent.zebra.util.log.Logger;

public class RotateTextView extends TextView implements Rotatable {

    private int rotateDegree = 0;
    private float baseline;
    private float textWidth;
    private Path path;
    private String text;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
    }

    public RotateTextView(Context context) {
        super(context);
        // Only this constructor switches to a software layer and white text; the attribute
        // constructor keeps the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Logger.log("RotateTextView", "begin setLayerType");
            try {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                Logger.log("RotateTextView", "error setLayerType " + e);
            }
            Logger.log("RotateTextView", "end setLayerType");
        }
        path = new Path();
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // super.onDraw still runs afterwards, so the TextView's own text is drawn as well.
            canvas.drawTextOnPath(text, path, 0, baseline, this.getPaint());
        } else {
            canvas.rotate(-rotateDegree, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Also colours the paint that drawTextOnPath uses, which is the TextView's own paint.
        getPaint().setColor(color);
    }

    public void setTxt(String str) {
        text = str;
    }

    @Override
    public void setOrientation(int rotateDegree, boolean anim) {
        this.rotateDegree = rotateDegree;
        if (text != null) {
            // A positive offset of fontMetrics.bottom places the glyphs below the path.
            baseline = getPaint().getFontMetrics().bottom;
            textWidth = getPaint().measureText(text);
            // Needs layout params already set with pixel sizes; MATCH_PARENT and WRAP_CONTENT are
            // negative values and would misplace the path.
            int layoutHeight = getLayoutParams().height;
            int layoutWidth = getLayoutParams().width;
            switch (rotateDegree) {
                case 0:
                case 180:
                    path.reset();
                    // Horizontal path of length textWidth centred between paddingLeft and the
                    // width, e.g. width 200, paddingLeft 20 and textWidth 60 run from 80 to 140.
                    // 180 gets the same path as 0.
                    path.moveTo((layoutWidth - getPaddingLeft() - textWidth) / 2f + getPaddingLeft(),
                            layoutHeight / 2);
                    path.lineTo((layoutWidth - getPaddingLeft() + textWidth) / 2f + getPaddingLeft(),
                            layoutHeight / 2);
                    break;
                case 90:
                case 270:
                    path.reset();
                    // Downward vertical path centred the same way between paddingTop and the
                    // height; 270 shares it with 90.
                    path.moveTo(layoutWidth / 2,
                            (layoutHeight - getPaddingTop() - textWidth) / 2f + getPaddingTop());
                    path.lineTo(layoutWidth / 2,
                            (layoutHeight - getPaddingTop() + textWidth) / 2f + getPaddingTop());
                    break;
                default:
                    break;
            }
        }
        invalidate();
    }
}
