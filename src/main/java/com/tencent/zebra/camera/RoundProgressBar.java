/*
 * Custom View that draws a track circle and a clockwise arc from the top, showing progress out of
 * maxProgress. start resets the ring and schedules a Timer every 50 ms; stop cancels the timer and
 * puts maxProgress back to its default. setProgress stores the value, tells the listener and
 * redraws.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * Ring that fills while a capture is under way. A Timer posts ticks (ProgressTask) that the
 * handler (ProgressHandler) turns into progress until maxProgress is passed.
 */
public class RoundProgressBar extends View {
    private static final int TICK_MS = 50;
    private static final int DEFAULT_MAX = 100;

    boolean isRunning;
    float currentProgress;
    float progressStep = 5.0F;
    /**
     * Divisor of the arc; stop restores it from defaultMaxProgress.
     */
    int maxProgress = DEFAULT_MAX;
    int defaultMaxProgress = DEFAULT_MAX;
    ProgressListener progressListener;
    Timer timer;
    Handler handler;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ProgressHandler(this);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCallback(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress, maxProgress);
        }
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /** Starts filling from empty; a running ring starts over. */
    public void start() {
        // Cancels any running timer first, so two timers never tick at once.
        stop();
        currentProgress = 0.0F;
        setProgress(0);
        isRunning = true;
        // A Timer runs its tasks on its own thread; the first tick comes 50 ms after start.
        timer = new Timer("RoundProgressBar");
        timer.schedule(new ProgressTask(this), TICK_MS, TICK_MS);
    }

    public void stop() {
        isRunning = false;
        maxProgress = defaultMaxProgress;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, at least 2 px, and the oval is inset by it.
        // A 120x120 view gets a stroke of 10 and an oval from 10 to 110.
        float stroke = Math.max(2.0F, Math.min(getWidth(), getHeight()) / 12.0F);
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(ring, paint);
        paint.setColor(Color.WHITE);
        // The sweep is 360 times progress over maxProgress, capped at a full circle: 25 of 100
        // sweeps 90 degrees, starting from the top (-90).
        canvas.drawArc(ring, -90.0F, 360.0F * Math.min(progress, maxProgress) / maxProgress, false, paint);
    }
}
