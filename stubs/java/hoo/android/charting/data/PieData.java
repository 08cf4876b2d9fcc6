/*
 * Stand-in for the maker's charting library: PieData is what a PieChart shows: one PieDataSet and how its slice
 * values are written (formatter, colour, size in dp).
 */
package hoo.android.charting.data;

import android.graphics.Color;

import hoo.android.charting.formatter.PercentFormatter;

public class PieData {

    private final PieDataSet mDataSet;
    private PercentFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        mValueFormatter = formatter;
    }

    public PercentFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float dp) {
        mValueTextSize = dp;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
