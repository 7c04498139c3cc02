/*
 * Count limit settings: disabled by default, and the constructor replaces the -1 initialiser so
 * maxCount starts at 12.
 */
package com.tencent.zebra.util;

class CountSettings {
    boolean enabled = false;
    int maxCount = -1;

    public CountSettings() {
        this.maxCount = 12;
    }
}
