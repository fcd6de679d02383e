/*
 * A stand-in written for this project for MPAndroidChart v2 (com.github.mikephil.charting), which
 * no registry serves. It has only the members the app calls, plus the getters its PieChart reads.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The slice values of a pie with their colours and value text size (in dp); the label is not drawn. */
public class PieDataSet {

    private final List<Entry> yVals;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float valueTextSize = 17f;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<Entry>();
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    /** Colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
