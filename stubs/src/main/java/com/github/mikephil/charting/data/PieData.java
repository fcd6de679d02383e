/*
 * A stand-in written for this project for MPAndroidChart v2 (com.github.mikephil.charting), which
 * no registry serves. It has only the members the app calls, plus the getters its PieChart reads.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** A pie's one data set; the x labels are not drawn by this stand-in. */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
