/*
 * Animation that adds start and cancel callbacks and routes its end to the SimpleAnimation
 * overloads.
 */
package com.tencent.zebra.camera.gallery.anim;

/**
 * An animation that reports its start, end and cancel to the SimpleAnimation callbacks of its
 * listener and applies each eased progress through applyProgress.
 */
public abstract class SimpleAnimation extends Animation {

    @Override
    public void start() {
        // The clock is armed before the start callback, so isRunning already returns true inside
        // it.
        super.start();
        if (listener != null) {
            listener.onAnimationStart(this);
        }
    }

    /** Stops without any callback, ready for the next start. */
    public void reset() {
        super.forceStop();
    }

    @Override
    public void forceStop() {
        // Taken before stopping, so cancel is reported only when a running animation is cut short,
        // never for an idle one.
        boolean wasRunning = isActive();
        super.forceStop();
        if (wasRunning && listener != null) {
            listener.onAnimationCancel(this);
        }
    }

    public boolean isRunning() {
        return isActive();
    }

    @Override
    protected void notifyEnd() {
        if (listener != null) {
            listener.onAnimationEnd(this);
        }
    }

    @Override
    protected void onCalculate(float progress) {
        applyProgress(progress);
    }

    protected abstract void applyProgress(float progress);
}
