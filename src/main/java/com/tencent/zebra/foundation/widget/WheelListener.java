package com.tencent.zebra.foundation.widget;

/** Listener of the watermark wheel (WaterMarkWheelSwitch.setListener); the wheel calls no method on it. */
public interface WheelListener {
}
