package com.tencent.zebra.camera.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.tencent.zebrasdk.R;

public class PreviewFrameLayout2_3 extends PreviewFrameLayout {
    private static final String TAG = "PreviewFrameLayout23";
    private int assistLineType;
    boolean drawTakePicture;
    private final float edgeInsetX = 32.0f;
    private final float edgeInsetY = 32.0f;
    private Bitmap horizontalLineBitmap = null;
    private NinePatch horizontalLinePatch = null;
    private RectF lineRect = null;
    private Paint shadePaint;
    private Bitmap verticalLineBitmap = null;
    private NinePatch verticalLinePatch = null;

    public PreviewFrameLayout2_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.verticalLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qcamer_zebra_compositionline_bg);
        this.verticalLinePatch = new NinePatch(this.verticalLineBitmap, this.verticalLineBitmap.getNinePatchChunk(), null);
        this.horizontalLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qcamer_zebra_compositionline_transverse_bg);
        this.horizontalLinePatch = new NinePatch(this.horizontalLineBitmap, this.horizontalLineBitmap.getNinePatchChunk(), null);
        this.shadePaint = new Paint();
        // Opaque black, so the preview is fully hidden while drawTakePicture is set.
        this.shadePaint.setARGB(255, 0, 0, 0);
        this.shadePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setDrawTakePicture(boolean newState) {
        this.drawTakePicture = newState;
        if (this.drawTakePicture) {
            // The redraw task is queued only when the cover turns on. postInvalidate allows this
            // to be called off the UI thread.
            postDelayed(new PreviewRedrawTask(this), 200);
        }
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the cover and the lines sit on top of the preview.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (this.drawTakePicture) {
            // Covers the whole view, padding included.
            canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, this.shadePaint);
        }
        if (this.assistLineType != 0) {
            width = getWidth();
            height = getHeight();
            if (this.assistLineType == 1) {
                // Thirds: a width of 1080 places the left edges of the vertical lines at 360 and
                // 720, each as wide as the line bitmap.
                this.lineRect = new RectF((float) (width / 3), 32.0f, (float) ((width / 3) + this.verticalLineBitmap.getWidth()), (float) height);
                this.verticalLinePatch.draw(canvas, this.lineRect);
                this.lineRect = new RectF((float) ((width * 2) / 3), 32.0f, (float) (((width * 2) / 3) + this.verticalLineBitmap.getWidth()), (float) height);
                this.verticalLinePatch.draw(canvas, this.lineRect);
                // Horizontal lines run to the right edge; a height of 1440 places them at 480 and
                // 960.
                this.lineRect = new RectF(32.0f, (float) (height / 3), (float) width, (float) ((height / 3) + this.horizontalLineBitmap.getHeight()));
                this.horizontalLinePatch.draw(canvas, this.lineRect);
                this.lineRect = new RectF(32.0f, (float) ((height * 2) / 3), (float) width, (float) (((height * 2) / 3) + this.horizontalLineBitmap.getHeight()));
                this.horizontalLinePatch.draw(canvas, this.lineRect);
            } else if (this.assistLineType == 2) {
                // Positions are truncated to whole pixels: a width of 1080 gives 410 (from 410.4)
                // and 669 (from 669.6).
                this.lineRect = new RectF((float) ((int) (((double) width) * 0.38d)), 32.0f, (float) (((int) (((double) width) * 0.38d)) + this.verticalLineBitmap.getWidth()), (float) height);
                this.verticalLinePatch.draw(canvas, this.lineRect);
                this.lineRect = new RectF((float) ((int) (((double) width) * 0.62d)), 32.0f, (float) (((int) (((double) width) * 0.62d)) + this.verticalLineBitmap.getWidth()), (float) height);
                this.verticalLinePatch.draw(canvas, this.lineRect);
                // A height of 1440 gives 547 (from 547.2) and 892 (from 892.8).
                this.lineRect = new RectF(32.0f, (float) ((int) (((double) height) * 0.38d)), (float) width, (float) (((int) (((double) height) * 0.38d)) + this.horizontalLineBitmap.getHeight()));
                this.horizontalLinePatch.draw(canvas, this.lineRect);
                this.lineRect = new RectF(32.0f, (float) ((int) (((double) height) * 0.62d)), (float) width, (float) (((int) (((double) height) * 0.62d)) + this.horizontalLineBitmap.getHeight()));
                this.horizontalLinePatch.draw(canvas, this.lineRect);
            }
        }
    }

    @Override
    public void setAssistLine(boolean openAssist) {
        if (openAssist) {
            this.assistLineType = 1;
        } else {
            this.assistLineType = 0;
        }
        // Uses invalidate rather than postInvalidate, so this must be called on the UI thread.
        invalidate();
    }
}
