/*
 * Adds a pull-down header and a load-more footer as non-selectable header and footer rows. While
 * the list is at the top, moves change the header's layout height by half the finger travel.
 * Releasing at 50dp or more calls refresh, which runs doRefreshNew on the calling thread and
 * passes the result to onRefreshSucceed, which closes the header. Pulling up at the last row or
 * tapping the footer calls doRefreshFooter. A first refresh is posted after the view is attached,
 * and it runs only if a RefreshCallback is set by then.
 */
package hoo.android.hooutil.view.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.view.xlistview.exception.BizFailure;
import hoo.android.hooutil.view.xlistview.exception.ZYException;

import java.util.List;

/**
 * 下拉刷新、上拉加载的 ListView。
 * 顶部下拉过头部高度松手即刷新（doRefreshNew）；到底后上拉松手或点底部“加载更多”即加载（doRefreshFooter）。
 * 第一次显示时自动刷新一次。数据怎么取由子类和 RefreshCallback 决定。
 */
public abstract class BaseListView extends ListView {

    protected RefreshCallback refreshCallback;

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * Header height, in pixels, that a pull must reach to trigger a refresh; 100px at density 2.
     */
    private final int mHeaderHeight;
    /**
     * Minimum upward travel, measured from DOWN, that counts as a pull-up at the bottom.
     */
    private final int mTouchSlop;
    private boolean mPullLoadEnable = true;
    /**
     * Blocks a second refresh, header dragging and load-more while a refresh runs.
     */
    private boolean mRefreshing;
    private boolean mFirstRefreshDone;
    private float mLastY, mDownY;

    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);
        mTouchSlop = (int) (8 * density);
        // 头部：外层随内容高度，内层高度随下拉变化（0 为收起）
        LinearLayout headerWrap = new LinearLayout(context);
        mHeader = makeText(context, "下拉刷新");
        mHeader.setGravity(Gravity.CENTER);
        // A height of 0 means collapsed; the wrapper lets the inner height change inside a list
        // header row.
        headerWrap.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header wrapper becomes list position 0, so getFirstVisiblePosition() == 0 means the
        // header row is at the top.
        addHeaderView(headerWrap, null, false);
        LinearLayout footerWrap = new LinearLayout(context);
        mFooter = makeText(context, "加载更多");
        mFooter.setPadding(0, (int) (15 * density), 0, (int) (15 * density));
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setOnClickListener(v -> loadMore());
        footerWrap.addView(mFooter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // getCount includes this footer row, so the last position is the footer itself.
        addFooterView(footerWrap, null, false);
    }

    private static TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** 是否显示底部并允许上拉加载 */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Only the text is hidden; the wrapper stays as a footer row.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    /** 第一次显示时刷新一次 */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mFirstRefreshDone) {
            // Posting defers the refresh until after attachment, so a callback set just afterwards
            // still counts. The flag is checked again inside so two attachments before it runs
            // refresh once. If no callback is set, the flag stays false and a later attach tries
            // again.
            post(() -> {
                if (!mFirstRefreshDone && refreshCallback != null) {
                    mFirstRefreshDone = true;
                    refresh();
                }
            });
        }
    }

    private int headerHeight() {
        // The layout height is the pulled distance, not the text's natural height.
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // dispatchTouchEvent sees every DOWN, even one a row consumes, so the pull starts from
            // the real touch point.
            mDownY = mLastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // 在顶部下拉，或头部已拉出：改头部高度，不滚动列表
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    setHeaderHeight(headerHeight() + (int) (dy / 2));
                    mHeader.setText(headerHeight() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && headerHeight() > 0) {
                    // A cancelled gesture never refreshes; it only collapses the header.
                    if (headerHeight() >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (mPullLoadEnable && mDownY - ev.getRawY() > mTouchSlop
                        && getLastVisiblePosition() == getCount() - 1) {
                    // 已到底并上拉
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 刷新：显示“正在刷新”，调用 doRefreshNew，成功时交给 onRefreshSucceed */
    private void refresh() {
        // The header is held fully open during the call. A BizFailure or ZYException collapses it
        // without calling onRefreshSucceed. A null result is passed on with count 0.
        if (mRefreshing || refreshCallback == null) {
            return;
        }
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeader.setText("正在刷新...");
        try {
            List<BaseBean> data = doRefreshNew();
            onRefreshSucceed(data, data == null ? 0 : data.size());
        } catch (BizFailure | ZYException e) {
            endRefresh();
        }
    }

    private void endRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
        mHeader.setText("下拉刷新");
    }

    private void loadMore() {
        // Blocked while refreshing and when pull-load is off.
        if (!mPullLoadEnable || mRefreshing || refreshCallback == null) {
            return;
        }
        doRefreshFooter();
    }

    /** 刷新成功：收起头部 */
    protected void onRefreshSucceed(List<BaseBean> data, int itemsCountOnPage) {
        endRefresh();
    }

    /** 刷新第一页，返回取到的数据（异步加载时可为 null） */
    protected abstract List<BaseBean> doRefreshNew() throws BizFailure, ZYException;

    /** 加载下一页，返回取到的数据（异步加载时可为 null） */
    protected abstract List<BaseBean> doRefreshFooter();

    /**
     * Refresh, load-more and the first automatic refresh all require a non-null callback.
     */
    public interface RefreshCallback {
        void refreshNew();

        void refreshMore();
    }
}
