/*
 * Stacks a PinnedHeaderListView that fills the frame and a 24dp-wide letter bar on the right edge,
 * and gives both the same PinLetterBaseAdapter. The list draws the rows. The bar reads the section
 * count and letters from the adapter, and it redraws when the adapter reports a change. A touch on
 * the bar maps its Y position to a section and moves the list to getPositionForSection for that
 * section.
 */
package hoo.android.hooutil.view.pinnedexlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import hoo.android.hooutil.view.pinnedexlistview.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 字母索引列表：左边是带固定组头部的分组列表，右边是各组字母的索引条，
 * 按住或滑过索引条上的字母，列表跳到该组。
 */
public class PinnedHeaderLetterListView extends FrameLayout {

    private final PinnedHeaderListView mListView;
    private final LetterBar mLetterBar;
    private PinLetterBaseAdapter mAdapter;

    /**
     * ListView registers its own observer in setAdapter, so this one only has to redraw the letter
     * bar after a data change.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mLetterBar.invalidate();
        }
    };

    public PinnedHeaderLetterListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density converts dp to pixels; at density 2 the bar is 48px wide and each letter cell is
        // at most 40px tall.
        float density = context.getResources().getDisplayMetrics().density;
        mListView = new PinnedHeaderListView(context);
        // The list is added first, so FrameLayout draws the bar on top of it.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLetterBar = new LetterBar(context, density);
        addView(mLetterBar, new LayoutParams((int) (24 * density), LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * The adapter must be non-null. The old adapter's observer is removed first so that it no
     * longer redraws the bar.
     */
    public void setAdapter(PinLetterBaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        mListView.setAdapter(adapter);
        mLetterBar.invalidate();
    }

    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /** 竖排各组字母的索引条 */
    private class LetterBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Upper limit on the height of one letter cell; with few sections, letters keep this
         * spacing instead of spreading over the whole height.
         */
        private final float mMaxCell;

        LetterBar(Context context, float density) {
            super(context);
            mMaxCell = 20 * density;
            mPaint.setTextSize(12 * density);
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        private int sections() {
            // With no adapter the count is 0, so onDraw draws nothing and onTouchEvent declines
            // every touch.
            return mAdapter == null ? 0 : mAdapter.getSectionCount();
        }

        private float cell() {
            // Example: height 1000px, density 2, 10 sections gives min(40, 100) = 40; 30 sections
            // gives 33.3. Math.max(1, …) avoids dividing by zero when there are no sections.
            return Math.min(mMaxCell, (float) getHeight() / Math.max(1, sections()));
        }

        /** 字母区域居中，返回第一格的顶端 */
        private float top() {
            // Example: 10 cells of 40px in a 1000px bar leave 600px, so the first cell starts at
            // 300.
            return (getHeight() - cell() * sections()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cell(), top = top();
            for (int s = 0; s < sections(); s++) {
                // ascent is negative, so this centres the glyph box in the cell; cell 40, ascent
                // -22, descent 6 gives a baseline 28px below the cell top.
                float baseline = top + cell * s + (cell - mPaint.ascent() - mPaint.descent()) / 2;
                canvas.drawText(mAdapter.getLetter(s), getWidth() / 2f, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int count = sections();
            if (count == 0) {
                // Returning false leaves an empty bar's touches to the list underneath.
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    setBackgroundColor(0x22000000);
                    // Example: top 300, cell 40, y 385 gives (85 / 40) = 2. A touch above or below
                    // the letters is clamped to the first or last section.
                    int section = (int) ((ev.getY() - top()) / cell());
                    section = Math.max(0, Math.min(count - 1, section));
                    mListView.setSelection(mAdapter.getPositionForSection(section));
                    return true;
                // Up, cancel and every other action clear the highlight; true keeps the bar
                // receiving the rest of the gesture.
                default:
                    setBackgroundColor(Color.TRANSPARENT);
                    return true;
            }
        }
    }
}
