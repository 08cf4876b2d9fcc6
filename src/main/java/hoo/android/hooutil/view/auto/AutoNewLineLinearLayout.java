/*
 * Places children left to right and wraps to a new row once their summed measured widths reach the
 * width the parent gives. onMeasure computes a rectangle for every child, stores it in map and
 * sets this layout's height. onLayout only applies the stored rectangles, so a child has no place
 * until a measure pass has covered it. getPosition supplies each child's left edge within its row.
 */
package hoo.android.hooutil.view.auto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNewLineLinearLayout extends LinearLayout {
    /**
     * Keyed by child view; onMeasure puts or replaces entries here and nothing removes them.
     */
    private Hashtable map = new Hashtable();
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;

    public AutoNewLineLinearLayout(Context context) {
        super(context);
    }

    public AutoNewLineLinearLayout(Context context, int orientation, int gravity) {
        super(context);
    }

    public AutoNewLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight;
        int childCount = getChildCount();
        int transverseWidth = 0;
        int oldwidth = 0;
        int oldrowItemNum = 0;
        int rowHeight = 0;
        mLeft = 0;
        mRight = 0;
        mTop = 20;
        mBottom = 0;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        for (int indexInParent = 0; indexInParent < childCount; indexInParent++) {
            View child = getChildAt(indexInParent);
            // Spec 0 is UNSPECIFIED mode, so each child takes its preferred size whatever this
            // layout's width is.
            child.measure(0, 0);
            int measuredWidth = child.getMeasuredWidth();
            measuredHeight = child.getMeasuredHeight();
            transverseWidth = transverseWidth + measuredWidth;

            Position pos = new Position();
            int countInOneLine = indexInParent - oldrowItemNum;
            mLeft = getPosition(countInOneLine, indexInParent);
            mRight = (mLeft + child.getMeasuredWidth());
            // Row is full: move this child to the start of a new row
            if (transverseWidth >= widthSize) {
                // Example: with width 100 and children 60 and 50 wide, the sum is 110 >= 100, so
                // the 50 px child starts the new row and the running width restarts at 50.
                oldrowItemNum = indexInParent;
                mLeft = 0;
                mRight = (mLeft + child.getMeasuredWidth());
                // New row top is the previous top + 10 + the tallest height in the previous row + 5.
                // For example, from a top of 20 with a 40 px tallest child, the next row starts at 75.
                mTop = (oldwidth + rowHeight + 5);
                rowHeight = 0;
                transverseWidth = measuredWidth;
            }
            rowHeight = Math.max(rowHeight, measuredHeight);
            mBottom = (mTop + child.getMeasuredHeight());
            int oldHeight = mTop;
            // The current row's top plus 10, which the wrap branch reads when a later child opens
            // a row.
            oldwidth = (10 + oldHeight);
            pos.left = mLeft;
            pos.top = mTop;
            pos.right = mRight;
            pos.bottom = mBottom;
            map.put(child, pos);
        }
        // Height is the last child's bottom, or 0 with no children; width is always the spec size.
        setMeasuredDimension(widthSize, mBottom);
    }

    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1, 1);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            Position pos = (Position) map.get(child);
            if (pos != null)
                child.layout(pos.left, pos.top, pos.right, pos.bottom);
        }
    }

    /**
     * Adds the left padding, each earlier row member's measured width and an 8 px gap, recursing
     * count levels deep; with padding 0 and earlier widths 50 and 30, the third child's left is 50
     * + 8 + 30 + 8 = 96.
     */
    public int getPosition(int count, int index) {
        if (count > 0)
            return getPosition(count - 1, index - 1)
                    + getChildAt(index - 1).getMeasuredWidth() + 8;
        return getPaddingLeft();
    }

    private class Position {
        int bottom;
        int left;
        int right;
        int top;

        Position() {
        }
    }
}
