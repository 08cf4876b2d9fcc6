/*
 * Stand-in for the maker's hviewpagerindicator library: CommonNavigator lays out the adapter's titles in a row
 * (in adjust mode sharing the width equally, otherwise at their own width and scrolled to keep the current title
 * centred) with the adapter's indicator drawn over them. Pager events select titles and move the indicator.
 */
package hoo.android.hviewpagerindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private final List<View> mTitles = new ArrayList<>();
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private int mSelected;
    private float mLastPos;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setFillViewport(true);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mContent.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        rebuild();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        rebuild();
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /** 重新向适配器要标题和指示器，保留当前选中项。 */
    private void rebuild() {
        mTitleContainer.removeAllViews();
        mTitles.clear();
        if (mIndicator != null) mContent.removeView((View) mIndicator);
        mIndicator = null;
        if (mAdapter == null) return;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView(title, lp);
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            mContent.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitles);
        }
        if (count > 0) {
            mSelected = Math.min(mSelected, count - 1);
            onPageSelected(mSelected);
            onPageScrolled(mSelected, 0, 0);
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        int n = mTitles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position) {
                title.onSelected(i, n);
            } else {
                title.onDeselected(i, n);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int n = mTitles.size();
        if (n == 0) return;
        float pos = position + positionOffset;
        boolean leftToRight = pos >= mLastPos;
        mLastPos = pos;
        for (int i = 0; i < n; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.get(i);
            if (i == position && positionOffset == 0) {
                title.onEnter(i, n, 1f, leftToRight);
            } else if (i == position) {
                title.onLeave(i, n, positionOffset, leftToRight);
            } else if (i == position + 1) {
                title.onEnter(i, n, positionOffset, leftToRight);
            } else {
                title.onLeave(i, n, 1f, leftToRight);
            }
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollToTitle();
    }

    public void onPageScrollStateChanged(int state) {
        // 滚动停下时落到选中页
        if (state == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(mSelected, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollToTitle();
    }

    /** 非自适应模式下把当前滚动位置的标题移到中间。 */
    private void scrollToTitle() {
        int n = mTitles.size();
        if (mAdjustMode || n == 0) return;
        int position = Math.max(0, Math.min((int) mLastPos, n - 1));
        View cur = mTitles.get(position);
        View next = mTitles.get(Math.min(position + 1, n - 1));
        float curCenter = (cur.getLeft() + cur.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        float center = curCenter + (nextCenter - curCenter) * (mLastPos - (int) mLastPos);
        mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
