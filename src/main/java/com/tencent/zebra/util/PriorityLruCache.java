/*
 * Stores only the level count, floored at 1 so a zero or negative count cannot divide by zero.
 * Integer division truncates, e.g. max size 100 with 3 levels gives 33.
 */
package com.tencent.zebra.util;

import android.util.LruCache;

/**
 * LRU cache whose entries are grouped in a number of priority levels. On a shrink it keeps the
 * share of one level: getTrimToSize() is maxSize() / priorities.
 */
public class PriorityLruCache<K, V> extends LruCache<K, V> {
    private final int priorities;

    public PriorityLruCache(int maxSize, int priorities) {
        super(maxSize);
        this.priorities = Math.max(priorities, 1);
    }

    public int getTrimToSize() {
        return maxSize() / priorities;
    }
}
