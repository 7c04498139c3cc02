/*
 * Animation stepped by explicit calls instead of a timer. startTime is a negative sentinel (idle,
 * or started but not yet stepped) or the time of the first step. That first step pins the clock,
 * so every later step measures from the same instant.
 */
package com.tencent.zebra.camera.gallery.anim;

import android.view.animation.Interpolator;

import com.tencent.zebra.camera.gallery.util.MathUtils;

/**
 * A time-driven animation stepped by its owner: each calculate(now) turns the time since the first
 * step into a progress from 0 to 1, eased by the interpolator, and hands it to onCalculate. The
 * listener hears the end once the duration has passed.
 */
public abstract class Animation {
    /**
     * Two negative sentinels: -2 means idle and -1 means started but not yet stepped.
     */
    private static final long NO_ANIMATION = -2L;
    private static final long ANIMATION_START = -1L;

    private long startTime = NO_ANIMATION;
    private int duration;
    private Interpolator interpolator;
    protected AnimationListener listener;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** The clock starts at the next calculate, so the first frame shows progress 0. */
    public void start() {
        startTime = ANIMATION_START;
    }

    /** Stops at once, without calling the listener. */
    public void forceStop() {
        startTime = NO_ANIMATION;
    }

    public boolean isActive() {
        return startTime != NO_ANIMATION;
    }

    /**
     * Returns true while the animation still runs after this step, so the caller keeps drawing.
     */
    public boolean calculate(long currentTimeMillis) {
        if (startTime == NO_ANIMATION) {
            return false;
        }
        if (startTime == ANIMATION_START) {
            startTime = currentTimeMillis;
        }
        long elapsed = currentTimeMillis - startTime;
        // A zero or negative duration gives progress 1 at once; with duration 300, elapsed 150
        // gives 0.5 and elapsed 450 clamps to 1.
        float progress = duration <= 0 ? 1.0F : MathUtils.clamp((float) elapsed / duration, 0.0F, 1.0F);
        onCalculate(interpolator == null ? progress : interpolator.getInterpolation(progress));
        // With duration 0 this already holds on the first step, so the subclass sees one progress
        // and the listener hears the end in the same call.
        if (elapsed >= duration) {
            // Cleared before notifyEnd, so a listener that calls start again re-arms the animation
            // and this call then returns true.
            startTime = NO_ANIMATION;
            notifyEnd();
        }
        return startTime != NO_ANIMATION;
    }

    protected void notifyEnd() {
        if (listener != null) {
            listener.onAnimationEnd(this);
        }
    }

    protected abstract void onCalculate(float progress);
}
