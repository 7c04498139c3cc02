/*
 * Holds an int that starts at 100 and can only go down: setValue keeps the new value only when it
 * is strictly smaller than the stored one.
 */
package com.tencent.zebra.logic.report;

import com.tencent.zebra.logic.observer.WatermarkDataObserver;

class ValueHolder {
    private final int MAX_VALUE;
    private int value;
    final WatermarkDataObserver owner;

    ValueHolder(WatermarkDataObserver reporter) {
        this.owner = reporter;
        this.MAX_VALUE = 100;
        this.value = this.MAX_VALUE;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Example: stored 100, setValue(40) stores 40; a later setValue(70) or setValue(40) leaves 40.
     */
    public void setValue(int value) {
        if (value < this.value) {
            this.value = value;
        }
    }
}
