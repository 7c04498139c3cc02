/*
 * Listener for both animation kinds, with every callback empty by default. The two onAnimationEnd
 * overloads are chosen by the argument's static type, so a SimpleAnimation ending reaches the
 * SimpleAnimation overload.
 */
package com.tencent.zebra.camera.gallery.anim;

/**
 * Callbacks of Animation (end, pause, resume) and of SimpleAnimation (start, end, cancel); a
 * listener implements the ones it needs.
 */
public interface AnimationListener {
    default void onAnimationEnd(Animation animation) {
    }

    default void onAnimationPause(Animation animation) {
    }

    default void onAnimationResume(Animation animation) {
    }

    default void onAnimationStart(SimpleAnimation animation) {
    }

    default void onAnimationEnd(SimpleAnimation animation) {
    }

    default void onAnimationCancel(SimpleAnimation animation) {
    }
}
