/*
 * Stand-in for the maker's hviewpagerindicator library: LinePagerIndicator draws a 3 dp line along the bottom,
 * spanning the current title and sliding to the next one as the page scrolls.
 */
package hoo.android.hviewpagerindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import hoo.android.hviewpagerindicator.buildins.UIUtil;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    public void setColors(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) return;
        View cur = mTitles.get(Math.max(0, Math.min(mPosition, mTitles.size() - 1)));
        View next = mTitles.get(Math.max(0, Math.min(mPosition + 1, mTitles.size() - 1)));
        float left = cur.getLeft() + (next.getLeft() - cur.getLeft()) * mOffset;
        float right = cur.getRight() + (next.getRight() - cur.getRight()) * mOffset;
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }
}
