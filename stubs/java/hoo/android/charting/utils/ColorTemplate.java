/*
 * Stand-in for the maker's charting library: ColorTemplate holds the chart colour palette and turns "#RRGGBB" into
 * an opaque colour int.
 */
package hoo.android.charting.utils;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            rgb("#2ecc71"), rgb("#f1c40f"), rgb("#e74c3c"), rgb("#3498db")
    };

    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
