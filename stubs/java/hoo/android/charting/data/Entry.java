/*
 * Stand-in for the maker's charting library: Entry is one data point (x, y) of a chart.
 */
package hoo.android.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
