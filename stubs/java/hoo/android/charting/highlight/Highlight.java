/*
 * Stand-in for the maker's charting library: Highlight names a selected value; for a pie, x is the slice index
 * and y the slice value.
 */
package hoo.android.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + x + ", y: " + y;
    }
}
