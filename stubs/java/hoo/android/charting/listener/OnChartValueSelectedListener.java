/*
 * Stand-in for the maker's charting library: OnChartValueSelectedListener hears from a chart when a tap selects a
 * slice or nothing, and (onValueChangle) when the user has turned the pie, so the slice under a fixed point may
 * have changed.
 */
package hoo.android.charting.listener;

import hoo.android.charting.data.Entry;
import hoo.android.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();

    void onValueChangle();
}
