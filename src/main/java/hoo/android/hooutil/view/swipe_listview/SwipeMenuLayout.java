/*
 * Lays children in one row: child 0 is measured from the parent's specs and sets the row size, and
 * later children are laid out past its right edge at the row's inner height. Swiping scrolls the
 * view's own scrollX between 0 and the total menu width. onInterceptTouchEvent claims the gesture
 * on a horizontal drag past the touch slop, or on a tap on the content while the row is open.
 * onTouchEvent moves scrollX, and on release a Scroller settles it frame by frame through
 * computeScroll. A tap without a drag becomes a click on this view or an item click on the
 * enclosing AdapterView.
 */
package hoo.android.hooutil.view.swipe_listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子 View 是内容，占满宽度；其余子 View 是菜单按钮，依次排在内容右侧。
 * 向左滑动露出菜单，松手时滑过菜单一半宽度就展开，否则收起；展开时点内容区收起，收起时点一下就是点这一行。
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * mLastX is the X already applied to the scroll; mDownX/mDownY are the gesture start used for
     * the slop test.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    /**
     * Set on DOWN when the open row's content is touched; the following UP then closes instead of
     * clicking.
     */
    private boolean mCloseOnUp;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // onLayout and menuWidth cast every child's params to MarginLayoutParams, so every path
        // that creates params yields that type.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejected params are converted through generateLayoutParams(LayoutParams) when a child is
        // added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        View content = getChildAt(0);
        // measureChildWithMargins also subtracts this view's padding; the row width is the content
        // width alone and the height adds vertical padding.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 菜单按钮与行同高
        int menuHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                measureChildWithMargins(menu, widthMeasureSpec, 0, menuHeight, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child starts after the previous one's right edge plus margins. Content 1000px wide
        // is at 0–1000, so a 200px menu sits at 1000–1200, outside the row until scrolled.
        int left = getPaddingLeft(), top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            child.layout(cl, top, cl + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left = cl + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    /** 菜单总宽度，即最多能滑开的距离 */
    private int menuWidth() {
        // Uses measured sizes, so it is only meaningful after onMeasure; GONE menus are skipped.
        int w = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
                w += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        return w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Stopping an unfinished settle lets a new drag start from the current scroll
                // position.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // 已展开时点在内容区：拦下来，抬手时收起
                mCloseOnUp = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
                return mCloseOnUp;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return false;
        }
    }

    /**
     * Becomes a drag only when horizontal travel passes the slop and exceeds vertical travel. It
     * then stays a drag until UP or CANCEL. The parent is told not to intercept so a list does not
     * take the gesture for vertical scrolling. mLastX restarts here so the slop distance does not
     * appear as a jump.
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached when no child consumed the DOWN, or after intercepting it; mCloseOnUp is
            // left as the intercept set it.
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    // Moving left raises scrollX: scrollX 50 with the finger going from 600 to 570
                    // gives 80, clamped to 0..menuWidth.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Opens past half the menu width: with a 200px menu, scrollX 120 opens to 200
                    // and 90 closes to 0.
                    smoothTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                } else if (mCloseOnUp) {
                    smoothTo(0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                mDragging = false;
                mCloseOnUp = false;
                return true;
            default:
                return true;
        }
    }

    /** 点一下（不是滑动）：有点击监听就交给它，否则当作点了所在列表的这一行 */
    @Override
    public boolean performClick() {
        // The loop tests this view's own click listeners and walks up the parents until it reaches
        // an AdapterView. It reports the row's adapter position and the item id there. If no
        // AdapterView is found, the normal click runs.
        View row = this;
        while (!hasOnClickListeners() && row.getParent() instanceof View) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                return list.performItemClick(row, position, list.getItemIdAtPosition(position));
            }
            row = (View) row.getParent();
        }
        return super.performClick();
    }

    private void smoothTo(int x) {
        // Settles in 250ms; the invalidate drives computeScroll, which applies each step.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is false once the Scroller finishes, which ends the redraw chain.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /** 立即收起菜单（无动画） */
    public void quickClose() {
        // The animation is aborted first, because otherwise computeScroll would keep scrolling
        // away from 0 on the next frame.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
    }
}
