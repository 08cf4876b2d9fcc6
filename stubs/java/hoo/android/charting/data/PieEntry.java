/*
 * Stand-in for the maker's charting library: PieEntry is one pie slice, its value and its label.
 */
package hoo.android.charting.data;

public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
