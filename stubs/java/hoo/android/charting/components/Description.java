/*
 * Stand-in for the maker's charting library: Description is the small label a chart draws in its bottom right
 * corner while enabled.
 */
package hoo.android.charting.components;

public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getText() {
        return "Description Label";
    }
}
