/*
 * Shutter image view that reports touch down and up, pressed-state changes and clicks to a single
 * ShutterButtonListener. With touch disabled, events are dropped before either the listener or the
 * view sees them.
 */
package com.tencent.zebra.camera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.zebra.camera.android.ui.RotateImageView;

public class ShutterButton extends RotateImageView {
    private ShutterButtonListener listener;
    private boolean pressedState;
    private boolean touchEnabled = true;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShutterButtonListener(ShutterButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.touchEnabled) {
            // Returning false rejects the gesture, so no pressed state or click follows from it.
            return false;
        }
        if (this.listener != null) {
            // Both up and cancel end the press.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Down and up reach the listener before the view handles the event, so they come
                // ahead of any pressed-state callback for the same event.
                this.listener.onShutterButtonDown();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                this.listener.onShutterButtonUp();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed;
        // Compared with the last seen value, so state changes that leave pressed unchanged send
        // nothing.
        if (this.pressedState != (pressed = isPressed())) {
            if (pressed) {
                notifyPressedChanged(pressed);
            } else {
                // A press is reported at once; a release is reported later, through a posted
                // PressedStateTask.
                post(new PressedStateTask(this, pressed));
            }
            this.pressedState = pressed;
        }
    }

    final void notifyPressedChanged(boolean pressed) {
        if (this.listener != null) {
            this.listener.onShutterButtonFocus(pressed);
        }
    }

    @Override
    public boolean performClick() {
        boolean ret = super.performClick();
        if (this.listener != null) {
            // The listener receives false as the click argument on every click.
            this.listener.onShutterButtonClick(false);
        }
        return ret;
    }
}
