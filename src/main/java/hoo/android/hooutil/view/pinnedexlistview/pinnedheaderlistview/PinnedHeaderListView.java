/*
 * Draws the header view of the current section over the top of the list, taking it from the
 * PinLetterBaseAdapter after the rows are drawn. It pushes that header up as the next section
 * header row reaches it. setAdapter clears the cached header, and dispatchDraw rebuilds it only
 * when the section changes. The nested listener turns a raw click position into a section and a
 * position within that section.
 */
package hoo.android.hooutil.view.pinnedexlistview.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import hoo.android.hooutil.view.pinnedexlistview.PinLetterBaseAdapter;

/**
 * 分组 ListView：当前组的头部固定画在顶端，下一组头部上来时把它顶上去。
 * 点击按组回调：组头部走 onSectionClick，条目走 onItemClick(组, 组内位置)。
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when the adapter is not a PinLetterBaseAdapter; pinning and sectioned clicks then do
     * nothing.
     */
    private PinLetterBaseAdapter mAdapter;
    private View mPinnedHeader;
    /**
     * Section of the cached header view; -1 means none is cached.
     */
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter instanceof PinLetterBaseAdapter ? (PinLetterBaseAdapter) adapter : null;
        // The cached header came from the previous adapter, so it is dropped here.
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the pinned header lands on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = mAdapter.getSectionForPosition(first);
        // 首行就是完整露出的组头部时不用再画
        if (mAdapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
            return;
        }
        // The adapter is asked for a header only when the section changes; otherwise the cached
        // view is measured and drawn again.
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        // The width is exactly the list's width and the height is unspecified, so the header takes
        // its natural height.
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, getWidth(), h);
        // 下一组头部进入顶部区域时，把固定头部往上推
        int offset = 0;
        // Only the first header row below row 0 is checked. Example: header height 60 and that
        // row's top at 40 gives offset -20, drawing the pinned header 20px higher.
        for (int i = 1; i < getChildCount(); i++) {
            if (mAdapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < h) {
                    offset = top - h;
                }
                break;
            }
        }
        // save/restore keeps the translation from affecting anything drawn after the header.
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * 分组点击回调。
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            PinnedHeaderListView listView = (PinnedHeaderListView) adapterView;
            PinLetterBaseAdapter adapter = listView.mAdapter;
            // Views added with addHeaderView come before adapter position 0; clicks on them, or on
            // footers past getCount, are ignored.
            int position = rawPosition - listView.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int inSection = adapter.getPositionInSectionForPosition(position);
            // A negative in-section position marks a section header row.
            if (inSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
