/*
 * Callbacks the shutter button drives: press, release, pressed-state change and click, with a flag
 * that marks a long click.
 */
package com.tencent.zebra.camera.android;

/** Events of the ShutterButton. */
public interface ShutterButtonListener {
    void onShutterButtonDown();

    void onShutterButtonUp();

    /** Pressed state changed: true when pressed, false when released. */
    void onShutterButtonFocus(boolean pressed);

    void onShutterButtonClick(boolean longClick);
}
