/*
 * Draws one string in a View at a rotation of 0, 90, 180 or 270 degrees, sizing itself to the
 * text. setTextSize derives the line height and a baseline offset from font metrics, setText
 * measures the string width, and onMeasure turns those into a size, swapping width and height for
 * 90 and 270. onMeasure stores that size in fields that onDraw then uses to centre and place the
 * text, so drawing relies on a prior measure pass. Any other rotation value is measured like 90
 * and 270 but draws nothing.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RotatableTextView extends View {
    private static final float DEFAULT_TEXT_SIZE = 14f;
    private Context context;
    private Paint paint;
    private Path path;

    private String text;
    private float textSize;
    private float textWidth;
    /**
     * Line height, fontMetrics.bottom - fontMetrics.top; baseline below is -bottom, so textHeight
     * + baseline equals -top, the baseline y that puts the glyph tops at y = 0.
     */
    private float textHeight;
    private float baseline;
    private int textColor;

    private int rotateDegree;

    private int measuredWidth;
    private int measuredHeight;

    public RotatableTextView(Context context) {
        this(context, null);
    }

    public RotatableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        path = new Path();
        textColor = this.context.getResources()
                                 .getColor(android.R.color.white);
        // Sets the default 14sp size in pixels, which also fills textHeight and baseline so
        // measuring works before any text is set.
        setTextSize(spToPx(this.context, DEFAULT_TEXT_SIZE));
        rotateDegree = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text != null) {
            paint.reset();
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            paint.setColor(textColor);

            switch (rotateDegree) {
                case 0:
                    // Horizontally centred in the measured width at y = textHeight + baseline =
                    // -top. Example: top -15 and bottom 4 give textHeight 19, baseline -4 and y
                    // 15.
                    canvas.drawText(text, (measuredWidth - textWidth) / 2, textHeight + baseline,
                            paint);
                    break;
                case 90:
                    // Rotating about the origin and then shifting by the measured width maps a
                    // point (x, y) to (measuredWidth - y, x), so the text runs top to bottom with
                    // its glyph tops against the right edge, and x is centred along the measured
                    // height.
                    canvas.rotate(90);
                    canvas.translate(0, -1 * measuredWidth);
                    canvas.drawText(text, (measuredHeight - textWidth) / 2, textHeight + baseline,
                            paint);
                    break;
                case 180:
                    path.reset();
                    // A right-to-left path draws the string upside down, starting at paddingLeft +
                    // textWidth; with the -bottom offset the turned glyphs lie between y = 0 and
                    // textHeight.
                    path.moveTo(textWidth + getPaddingLeft(), 0);
                    path.lineTo(getPaddingLeft(), 0);
                    canvas.drawTextOnPath(text, path, 0, baseline, paint);
                    break;
                case 270:
                    path.reset();
                    // An upward path at x = textHeight makes the string read bottom to top; with
                    // the -bottom offset the glyphs fill x from 0 to textHeight, the width
                    // onMeasure gives this rotation.
                    path.moveTo(textHeight, textWidth + getPaddingLeft());
                    path.lineTo(textHeight, getPaddingLeft() + 0);
                    canvas.drawTextOnPath(text, path, 0, baseline, paint);
                    break;
                default:
                    break;
            }

        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED both use the text extent
        // plus padding, without capping it at widthSize.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // At 90 and 270 the text runs vertically, so width comes from the line height and
            // height from the string width.
            if (rotateDegree == 0 || rotateDegree == 180) {
                measuredWidth = (int) (textWidth + getPaddingLeft() + getPaddingRight());
            } else {
                measuredWidth = (int) (textHeight + getPaddingTop() + getPaddingBottom());
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            if (rotateDegree == 0 || rotateDegree == 180) {
                measuredHeight = (int) (textHeight + getPaddingTop() + getPaddingBottom());
            } else {
                measuredHeight = (int) (textWidth + getPaddingLeft() + getPaddingRight());
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setRotateDegree(int rotateDegree) {
        // Both calls are needed because the measured width and height swap between horizontal and
        // vertical rotations.
        this.rotateDegree = rotateDegree;
        invalidate();
        requestLayout();
    }

    public void setText(String text) {
        this.text = text;
        // The reset clears paint state left by onDraw. Width is measured with the text size in
        // effect now and a later setTextSize does not update it, so set the size first.
        paint.reset();
        paint.setTextSize(textSize);
        this.textWidth = paint.measureText(this.text);
        invalidate();
        requestLayout();
    }

    public void setTextSize(float textSize) {
        // Only recomputes line height and baseline; no redraw or new layout is requested.
        this.textSize = textSize;
        paint.reset();
        paint.setTextSize(this.textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        this.textHeight = fontMetrics.bottom - fontMetrics.top;
        baseline = -fontMetrics.bottom;
    }

    public void setTextColor(int textColor) {
        // Takes effect on the next draw; no redraw is requested here.
        this.textColor = textColor;
    }

    private float spToPx(Context context, float sp) {
        // Truncates to a whole pixel before returning it as a float, e.g. 14sp at a scale of 2.75
        // gives 38.5 and then 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources()
                       .getDisplayMetrics());
    }
}
