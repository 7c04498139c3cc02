/*
 * ImageView that draws its drawable rotated about the centre of its padded area and can turn
 * toward a target angle at 400 degrees per second, taking the shorter way round. setOrientation
 * wraps the target and either snaps to it or records the start angle, start time, direction and
 * end time. onDraw then derives the current angle from the elapsed time on each frame and
 * invalidates until the end time passes. Under FIT_CENTER, a drawable larger than the padded area
 * is scaled down first. Dimming when disabled comes from TwoStateImageView.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends TwoStateImageView implements Rotatable
{

    public RotateImageView(Context context)
    {
        super(context);
        currentDegrees = 0;
        startDegrees = 0;
        targetDegrees = 0;
        clockwise = false;
        animating = true;
        startTime = 0L;
        endTime = 0L;
    }

    public RotateImageView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        currentDegrees = 0;
        startDegrees = 0;
        targetDegrees = 0;
        clockwise = false;
        animating = true;
        startTime = 0L;
        endTime = 0L;
    }

    @Override
    public void setOrientation(int degrees, boolean animation)
    {
        // The flag is stored even when the target is unchanged and the call otherwise has no
        // effect.
        animating = animation;
        int target;
        // E.g. -90 becomes 270 and 450 becomes 90.
        if(degrees >= 0)
            target = degrees % 360;
        else
            target = degrees % 360 + 360;
        if(target != targetDegrees)
        {
            targetDegrees = target;
            if(animating)
            {
                // Starting from the current angle lets a new target interrupt a turn in progress.
                startDegrees = currentDegrees;
                startTime = AnimationUtils.currentAnimationTimeMillis();
                // The difference is taken modulo 360 and then mapped to the shorter way round.
                // From 350 to 10, diff is -340 + 360 = 20, so the turn is clockwise and lasts 20 *
                // 1000 / 400 = 50 ms.
                int diff = targetDegrees - currentDegrees;
                if(diff < 0)
                    diff += 360;
                degrees = diff;
                // take the shorter direction
                if(diff > 180)
                    degrees = diff - 360;
                boolean turnClockwise;
                if(degrees >= 0)
                    turnClockwise = true;
                else
                    turnClockwise = false;
                clockwise = turnClockwise;
                // 400 is degrees per second here and in onDraw, so the turn reaches the target
                // angle at endTime.
                endTime = startTime + (Math.abs(degrees) * 1000) / 400;
            } else
            {
                // Without animation the angle jumps at once, and the redraw below shows it.
                currentDegrees = targetDegrees;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if(drawable == null)
            return;
        Rect rect = drawable.getBounds();
        int drawableWidth = rect.right - rect.left;
        int drawableHeight = rect.bottom - rect.top;
        // A drawable with empty bounds draws nothing.
        if(drawableWidth == 0 || drawableHeight == 0)
            return;
        if(currentDegrees != targetDegrees)
        {
            long now = AnimationUtils.currentAnimationTimeMillis();
            if(now < endTime)
            {
                // Example from 350 to 10, clockwise: 25 ms in, 25 * 400 / 1000 + 350 = 360, which
                // wraps to 0.
                int degrees = (int)(now - startTime);
                if(!clockwise)
                    degrees = -degrees;
                degrees = (degrees * 400) / 1000 + startDegrees;
                if(degrees >= 0)
                    degrees %= 360;
                else
                    degrees = degrees % 360 + 360;
                currentDegrees = degrees;
                // Each frame before endTime requests another, so the turn runs without further
                // calls; after endTime the angle snaps to the target.
                invalidate();
            } else
            {
                currentDegrees = targetDegrees;
            }
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        int saveCount = canvas.getSaveCount();
        // Scaling only ever shrinks. E.g. a 200 by 100 drawable in a 100 by 100 area gets min(0.5,
        // 1.0) = 0.5, while a drawable that fits keeps its size.
        if(getScaleType() == ImageView.ScaleType.FIT_CENTER && (width < drawableWidth || height < drawableHeight))
        {
            float scale = Math.min((float)width / drawableWidth, (float)height / drawableHeight);
            canvas.scale(scale, scale, width / 2.0F, height / 2.0F);
        }
        // Moves the origin to the centre of the padded area and rotates counter-clockwise for a
        // positive angle. It then shifts back by half the drawable, so the drawable's centre sits
        // on that point.
        canvas.translate(paddingLeft + width / 2, paddingTop + height / 2);
        canvas.rotate(-currentDegrees);
        canvas.translate(-drawableWidth / 2, -drawableHeight / 2);
        drawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private static final int ANIMATION_DURATION = 400;
    private static final String TAG = "RotateImageView";
    private boolean animating;
    private boolean clockwise;
    private int currentDegrees;
    private long endTime;
    private long startTime;
    private int startDegrees;
    private int targetDegrees;
}
