/*
 * Draws a round stamp: an optional ring, a string spread character by character along an arc
 * across the top, and an optional star image in the middle. The constructor reads sizes, text,
 * colours and spacing from layout attributes, and computeLayout turns them into the radii and star
 * rectangle that onDraw uses. A change to size, stroke width, margin, text size or spacing needs
 * computeLayout again before the next draw. Content is laid out in a size by size square centred
 * at (size / 2, size / 2), whatever size onMeasure reports.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.resource.Styleable;
import com.tencent.zebrasdk.R;

/**
 * 印鉴类,印章图片发生改变时,可以刷新印章的样式为新的图片
 */
public class StampView extends View {
    private static final String TAG = StampView.class.getSimpleName();
    private Context context;
    private Path path;
    private Paint paint;

    private StampView$Mode mode;

    protected String text;
    protected float textSize;
    protected int textColor;
    private int starResId;
    private Bitmap starBitmap;
    protected float size;
    protected float circleStrokeWidth;
    protected int circleColor;
    protected float margin;
    protected float spacing;

    protected float innerRadius;
    protected float radius;
    protected float textRadius;
    protected float outerRadius;
    protected float circleRadius;
    private float centerX;
    private float centerY;
    private RectF starRect;

    public StampView(Context context) {
        this(context, null);
    }

    public StampView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StampView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        path = new Path();
        paint = new Paint();
        float defaultTextSize = this.context.getResources()
                                            .getDimension(R.dimen.zebra_stamp_default_text_size);
        float defaultStampSize = this.context.getResources().getDimension(R.dimen.zebra_stamp_default_stamp_size);
        // Attributes are read by index: 0 mode, 1 text, 2 text size, 3 text colour, 4 stamp size,
        // 5 ring colour, 6 ring width, 7 margin, 8 spacing, 9 star resource.
        TypedArray array = this.context.obtainStyledAttributes(attrs,
                Styleable.zebra_StampView, defStyleAttr, 0);
        mode = StampView$Mode.fromIntValue(array.getInteger(0, 0));

        text = array.getString(1);
        textSize = array.getDimension(2, defaultTextSize);
        textColor = array.getColor(3, 0x66FF0000);

        size = array.getDimension(4, defaultStampSize);

        circleStrokeWidth = array.getDimension(6, 0);
        circleColor = array.getColor(5, 0x66FF0000);

        margin = array.getDimension(7, 0);
        spacing = array.getDimension(8, 0);

        starResId = array.getResourceId(9, 0);
        array.recycle();
        // A resource id of 0 means no star.
        if (starResId != 0) {
            starBitmap = BitmapFactory.decodeResource(getResources(), starResId);
        }
        computeLayout();
    }

    protected void computeLayout() {
        // Example: size 200, stroke 4, margin 6, textSize 20, spacing 10 give radius 100,
        // circleRadius 98 so the centred stroke's outer edge reaches 100, innerRadius and
        // textRadius 60, outerRadius 70 and a star square from 40 to 160.
        radius = size / 2;
        innerRadius = radius - circleStrokeWidth - margin - textSize - spacing;
        circleRadius = radius - circleStrokeWidth / 2;
        centerX = centerY = radius;
        textRadius = radius - circleStrokeWidth - margin - textSize - spacing;
        outerRadius = textRadius + spacing;
        starRect = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius,
                centerY + innerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.reset();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        float textLength = text != null ? paint.measureText(text) : 0;
        float angle = (float) (180 * textLength / (outerRadius * Math.PI));

        // A stroke width of 0 skips the ring entirely.
        if (circleStrokeWidth > 0) {
            canvas.save();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(circleColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(circleStrokeWidth);
            canvas.drawCircle(centerX, centerY, circleRadius, paint);
            canvas.restore();
        }

        if (text != null) {
            // 计算出每个文字的宽度
            canvas.save();
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(textColor);

            int length = text.length();
            // Every character gets the same slot, the average width of the whole string.
            float charWidth = textLength / (float) length;
            // Angle subtended at the centre by a chord of length charWidth at radius outerRadius,
            // 2·atan(charWidth / (2·outerRadius)) in degrees; charWidth 20 and outerRadius 70 give
            // about 16.3 degrees.
            float avangle = (float) (Math.atan(charWidth / (outerRadius * 2)) * 180 * 2
                / Math.PI);
            int midIndex = length / 2;
            int remain = length % 2;
            int index;
            for (int i = 0; i < length; i++) {
                canvas.save();
                index = i - midIndex;
                // Odd lengths put the middle character at 0 degrees; even lengths shift by half a
                // step so the characters straddle the top. Length 3 gives -1, 0, 1 steps and
                // length 4 gives -1.5, -0.5, 0.5, 1.5.
                if (remain == 1) {
                    angle = 0;
                } else {
                    angle = avangle / 2;
                }
                // Each character is drawn upright at the top and turned into place about the
                // centre; the save and restore around it keep the rotations from adding up.
                canvas.rotate(index * avangle + angle, centerX, centerY);
                char character = text.charAt(i);
                // Baseline at y = textSize, so the glyphs sit in the band just under the top edge.
                canvas.drawText(String.valueOf(character), centerX - charWidth / 2, textSize, paint);
                canvas.restore();
            }
            canvas.restore();
        }

        if (starBitmap != null) {
            canvas.save();
            paint.reset();
            paint.setAntiAlias(true);
            // Scaled into starRect, the square of side 2·innerRadius around the centre.
            canvas.drawBitmap(starBitmap, null, starRect, paint);
            canvas.restore();
        }

    }

    public void setText(String text) {
        this.text = text;
        // Only this setter requests a redraw; the star and colour setters do not.
        invalidate();
    }

    public void setStar(int resId) {
        this.starResId = resId;
        if (starBitmap != null) {
            // The previous star is recycled, so a Bitmap passed to setStar(Bitmap) belongs to this
            // view and becomes unusable once another star replaces it.
            starBitmap.recycle();
        }
        starBitmap = BitmapFactory.decodeResource(getResources(), starResId);
    }

    public void setStar(Bitmap bitmap) {
        if (starBitmap != null) {
            starBitmap.recycle();
        }
        starBitmap = bitmap;
        // -1 marks a star that did not come from a resource.
        starResId = -1;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth;
        int measuredHeight;
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // Outside EXACTLY mode the stamp diameter is used, with no padding and no cap at the
            // offered size.
            measuredWidth = (int) size;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = (int) size;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
