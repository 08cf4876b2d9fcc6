/*
 * Stand-in for the maker's charting library: PercentFormatter writes a slice value as a percentage, e.g. "12.5 %".
 */
package hoo.android.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
