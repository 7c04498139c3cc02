/*
 * Runnable that hands a fixed pressed state to the button's notifyPressedChanged, so the
 * notification can be posted and run later.
 */
package com.tencent.zebra.camera.android;

/** Reports a released shutter after the click has been handled. */
class PressedStateTask implements Runnable {
    final ShutterButton button;
    final boolean pressed;

    PressedStateTask(ShutterButton button, boolean pressed) {
        this.button = button;
        this.pressed = pressed;
    }

    @Override
    public void run() {
        button.notifyPressedChanged(pressed);
    }
}
