/*
 * Mutable holder for a single int count, which is 0 until set.
 */
package com.galtevia.model;

public final class Counter {
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }
}
