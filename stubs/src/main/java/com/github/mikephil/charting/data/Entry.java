/*
 * A stand-in written for this project for MPAndroidChart v2 (com.github.mikephil.charting), which
 * no registry serves. It has only the members the app calls, plus the getters its PieChart reads.
 */
package com.github.mikephil.charting.data;

/** One value of a data set; its x index (the label's position) is the entry's place in the set here. */
public class Entry {

    private final float val;

    public Entry(float val, int xIndex) {
        this.val = val;
    }

    public float getVal() {
        return val;
    }
}
