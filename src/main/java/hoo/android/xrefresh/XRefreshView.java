/*
 * Lays out a generated header above the top edge, the content child at 0 and a generated footer
 * below the bottom edge. All three move together by one translationY, mOffset, instead of
 * scrolling. Once the touch slop is passed, a gesture is fixed as pull-down, pull-up or
 * horizontal. A pull tracks half the finger travel through onPull, and onRelease either holds the
 * header or footer open and calls the listener, or animates back to 0. The caller ends the work
 * with stopRefresh or stopLoadMore, which roll back after mPinnedTime. A RecyclerView content
 * child also gets a scroll listener that can start auto or silent loading at the bottom.
 */
package hoo.android.xrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新、上拉加载容器，包住一个内容子 View（通常是 RecyclerView）。
 * 头部和底部由代码生成，分别放在内容上方和下方；拖动时三者一起平移把它们露出来。
 * 下拉过头部高度松手即刷新，回调 onRefresh(true)，直到 stopRefresh()；
 * 上拉过底部高度松手（或拉到即加载）回调 onLoadMore(false)，直到 stopLoadMore()；
 * 自动/静默加载时，RecyclerView 滚到底就回调 onLoadMore（静默时为 true，不露出底部）。
 */
public class XRefreshView extends LinearLayout {

    /** 拖动手势：未定、下拉、上拉、横向（交给子 View） */
    private static final int MODE_NONE = 0, MODE_DOWN = 1, MODE_UP = -1, MODE_HORIZONTAL = 2;

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * The last added child that is neither header nor footer.
     */
    private View mContent;
    private XRefreshViewListener mListener;
    /**
     * Caller's listener; mScrollListener forwards every event to it before running its own check.
     */
    private RecyclerView.OnScrollListener mRecyclerScrollListener;

    /** 头部状态：NORMAL / READY / REFRESHING / FINISHED */
    private XRefreshViewState mState = XRefreshViewState.STATE_NORMAL;
    /** 底部状态：NORMAL / RELEASE_TO_LOADMORE / LOADING */
    private XRefreshViewState mFooterState = XRefreshViewState.STATE_NORMAL;
    /**
     * When true, pull-up only shows the no-more-data text and never starts loading.
     */
    private boolean mLoadComplete;

    private boolean mPullLoadEnable = true;
    private boolean mAutoLoadMore;
    private boolean mSilenceLoadMore;
    private boolean mReleaseToLoadMore = true;
    private boolean mRecyclerViewPullUp = true;
    private boolean mPullUpWhenLoadCompleted = true;
    private boolean mMoveForHorizontal;
    /**
     * Defaults to 0, so the rollback is posted with no delay.
     */
    private int mPinnedTime;

    private final int mTouchSlop;
    private float mDownX, mDownY, mLastY;
    private int mMode = MODE_NONE;
    /**
     * Positive shows the header, negative shows the footer.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mRecyclerScrollListener != null) {
                mRecyclerScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mRecyclerScrollListener != null) {
                mRecyclerScrollListener.onScrolled(recyclerView, dx, dy);
            }
            // 滚到底时自动/静默加载
            if (dy > 0 && (mAutoLoadMore || mSilenceLoadMore) && mPullLoadEnable && !mLoadComplete
                    && mFooterState == XRefreshViewState.STATE_NORMAL && mState != XRefreshViewState.STATE_REFRESHING
                    && mMode == MODE_NONE && !recyclerView.canScrollVertically(1)) {
                // Fires only on downward scrolling, when the list can scroll no further, with no
                // drag or refresh in progress and the footer idle. startLoadMore sets the footer
                // to LOADING, so further scroll events cannot trigger again before stopLoadMore.
                startLoadMore(mSilenceLoadMore);
            }
        }
    };

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = makeText(context, "下拉刷新");
        mFooter = makeText(context, "上拉加载更多");
        // These are added in the constructor, so children inflated from XML come later and
        // onViewAdded takes them as content.
        addView(mHeader);
        addView(mFooter);
    }

    private static TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        int pad = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        tv.setText(text);
        return tv;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mHeader && child != mFooter) {
            mContent = child;
            // Only RecyclerView content gets the bottom check; other content loads more only by
            // pulling.
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(mScrollListener);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (mContent != null) {
            // Only the content sets this view's size; the header and footer are then measured at
            // the exact width and their natural height.
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        int width = resolveSize(w, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(h, heightMeasureSpec));
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.measure(exactWidth, anyHeight);
        mFooter.measure(exactWidth, anyHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        // The header sits above the top edge and the footer below the bottom, so the default child
        // clipping hides them until the translation brings them in.
        mHeader.layout(0, -mHeader.getMeasuredHeight(), w, 0);
        if (mContent != null) {
            mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
        mFooter.layout(0, h, w, h + mFooter.getMeasuredHeight());
    }

    /**
     * A pull-down needs content already at its top and no refresh or load-more running.
     */
    private boolean canPullDown() {
        return mContent != null && mState != XRefreshViewState.STATE_REFRESHING
                && mFooterState != XRefreshViewState.STATE_LOADING && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mContent != null && mPullLoadEnable && mRecyclerViewPullUp && (!mLoadComplete || mPullUpWhenLoadCompleted)
                && mState != XRefreshViewState.STATE_REFRESHING && mFooterState != XRefreshViewState.STATE_LOADING
                && !mContent.canScrollVertically(1);
    }

    /** 按移动方向判定手势，判为下拉或上拉时返回 true */
    private boolean decideMode(MotionEvent ev) {
        // The horizontal check runs first and, once set, MODE_HORIZONTAL holds for the rest of the
        // gesture. Example: slop 16, dx 30, dy 10 counts as horizontal. A vertical pull cancels
        // any running animation so dragging continues from the current offset, and mLastY restarts
        // so the slop is not added to the offset.
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        if (mMoveForHorizontal && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mMode = MODE_HORIZONTAL;
            return false;
        }
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mMode = MODE_DOWN;
        } else if (dy < 0 && canPullUp()) {
            mMode = MODE_UP;
        } else {
            return false;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mLastY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mMode = MODE_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a pull is decided, every later move is intercepted; a horizontal gesture is
                // left to the child.
                return mMode == MODE_NONE ? decideMode(ev) : (mMode == MODE_DOWN || mMode == MODE_UP);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child consumed the DOWN; returning true keeps the rest of the
            // gesture here.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_NONE && !decideMode(ev)) {
                    return true;
                }
                if (mMode == MODE_DOWN || mMode == MODE_UP) {
                    // 阻尼：手指移动的一半
                    float offset = mOffset + (ev.getY() - mLastY) / 2;
                    mLastY = ev.getY();
                    onPull(mMode == MODE_DOWN ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMode == MODE_DOWN || mMode == MODE_UP) {
                    onRelease();
                }
                mMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private void onPull(float offset) {
        setOffset(offset);
        if (mMode == MODE_DOWN) {
            if (offset >= mHeader.getHeight()) {
                mState = XRefreshViewState.STATE_READY;
                mHeader.setText("松开刷新");
            } else {
                mState = XRefreshViewState.STATE_NORMAL;
                mHeader.setText("下拉刷新");
            }
        } else if (mFooterState != XRefreshViewState.STATE_LOADING) {
            if (mLoadComplete) {
                mFooter.setText("没有更多数据了");
            } else if (-offset >= mFooter.getHeight()) {
                if (mReleaseToLoadMore) {
                    mFooterState = XRefreshViewState.STATE_RELEASE_TO_LOADMORE;
                    mFooter.setText("松开加载更多");
                } else {
                    // This path starts loading as soon as the pull reaches the footer height;
                    // LOADING then stops this branch from running again during the same drag.
                    startLoadMore(false);
                }
            } else {
                mFooterState = XRefreshViewState.STATE_NORMAL;
                mFooter.setText("上拉加载更多");
            }
        }
    }

    private void onRelease() {
        if (mMode == MODE_DOWN) {
            // READY holds the header open at its height and reports onRefresh. Any other
            // pull-down, including one released below the threshold, animates back to 0.
            if (mState == XRefreshViewState.STATE_READY) {
                mState = XRefreshViewState.STATE_REFRESHING;
                mHeader.setText("正在刷新...");
                animateTo(mHeader.getHeight());
                if (mListener != null) {
                    mListener.onRefresh(true);
                }
            } else {
                animateTo(0);
            }
        } else if (mFooterState == XRefreshViewState.STATE_RELEASE_TO_LOADMORE) {
            startLoadMore(false);
        } else if (mFooterState == XRefreshViewState.STATE_LOADING) {
            animateTo(-mFooter.getHeight());
        } else {
            animateTo(0);
        }
    }

    private void startLoadMore(boolean silence) {
        // With silence, the footer stays hidden and only the state changes.
        mFooterState = XRefreshViewState.STATE_LOADING;
        if (!silence) {
            mFooter.setText("正在加载...");
            animateTo(-mFooter.getHeight());
        }
        if (mListener != null) {
            mListener.onLoadMore(silence);
        }
    }

    private void setOffset(float offset) {
        // All three views share one translation, which keeps header, content and footer joined.
        mOffset = offset;
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Each animation starts from the current mOffset and the previous one is cancelled, so an
        // interrupted animation continues without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, target).setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        mAnimator.start();
    }

    /** pinnedTime 毫秒后把露出的头部（或底部）收回 */
    private void rollBack(boolean stopLoadMore) {
        ScrollRunner runner = new ScrollRunner() {
            @Override
            public void run() {
                // Rolls back only if the offset is still on the matching side: after stopLoadMore
                // only a shown footer (negative offset), after stopRefresh only a shown header.
                if (isStopLoadMore ? mOffset < 0 : mOffset > 0) {
                    animateTo(0);
                }
                if (!isStopLoadMore && mState == XRefreshViewState.STATE_FINISHED) {
                    mState = XRefreshViewState.STATE_NORMAL;
                    mHeader.setText("下拉刷新");
                }
            }
        };
        // ScrollRunner carries this flag so run() knows which side it is rolling back.
        runner.isStopLoadMore = stopLoadMore;
        postDelayed(runner, mPinnedTime);
    }

    /** 结束刷新：头部显示“刷新完成”，停留 pinnedTime 毫秒后收回 */
    public void stopRefresh() {
        // rollBack runs even when no refresh was in progress, and closes any header still showing.
        if (mState == XRefreshViewState.STATE_REFRESHING) {
            mState = XRefreshViewState.STATE_FINISHED;
            mHeader.setText("刷新完成");
        }
        rollBack(false);
    }

    public void stopLoadMore() {
        stopLoadMore(true);
    }

    /** 结束加载更多；success 为 false 时底部显示“加载失败” */
    public void stopLoadMore(boolean success) {
        // The state returns to NORMAL at once, so pulling and the bottom check can start a new
        // load before the footer is hidden.
        mFooterState = XRefreshViewState.STATE_NORMAL;
        mFooter.setText(!success ? "加载失败" : mLoadComplete ? "没有更多数据了" : "上拉加载更多");
        rollBack(true);
    }

    /** 数据是否已全部加载：为 true 时不再加载更多，上拉只显示“没有更多数据了” */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        // While loading, the footer keeps its loading text until stopLoadMore sets the final text.
        if (mFooterState != XRefreshViewState.STATE_LOADING) {
            mFooter.setText(complete ? "没有更多数据了" : "上拉加载更多");
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** 滚到底时自动加载更多（露出底部） */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** 滚到底时静默加载更多（不露出底部） */
    public void setSilenceLoadMore(boolean silenceLoadMore) {
        mSilenceLoadMore = silenceLoadMore;
    }

    /** true：上拉过底部高度后松手才加载；false：拉到即加载 */
    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    /** 内容到底后能否继续上拉 */
    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    /** 数据全部加载后能否还上拉（露出“没有更多数据了”） */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        mPullUpWhenLoadCompleted = enable;
    }

    /** 横向滑动时不拦截，交给子 View（如侧滑菜单） */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    /** 刷新/加载结束后头部或底部停留的毫秒数 */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** 内容 RecyclerView 的滚动回调 */
    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerScrollListener = listener;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /**
     * onRefresh is only called here with true; onLoadMore receives the silence flag that started
     * the load.
     */
    public interface XRefreshViewListener {
        /** 下拉刷新 */
        void onRefresh(boolean isPullDown);

        /** 加载更多；isSilence 为 true 时是静默加载 */
        void onLoadMore(boolean isSilence);
    }

    /** 空实现，按需覆盖 */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
