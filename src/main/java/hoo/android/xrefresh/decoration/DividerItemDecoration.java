/*
 * Gives each RecyclerView item a solid strip of dividerSize pixels after it. getItemOffsets
 * reserves the space below each child (vertical) or to its right (horizontal), and onDraw fills
 * that same space with the paint's colour under the items. Both methods branch on the one
 * orientation value, so it must match the LinearLayoutManager's orientation, or the strip is drawn
 * where no space was reserved.
 */
package hoo.android.xrefresh.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纯色分割线：每个条目后留出 dividerSize 像素并画成 color。
 * 竖向列表时左右各缩进 paddingStart / paddingEnd，横向列表时上下各缩进。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is compared only with LinearLayoutManager.VERTICAL, and any other value is treated as
     * horizontal.
     */
    private final int orientation;
    private final int dividerSize;
    private final int paddingStart;
    private final int paddingEnd;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color, int paddingStart, int paddingEnd) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space goes after every item, including the last, so the list also ends with one
            // strip.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached right now are drawn, and each strip starts at the child's
        // outer edge plus its margin.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding translationY keeps the strip on the child while it animates. For example,
                // bottom 200, margin 4 and translation -10.4 round to a top of 194.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The strip spans the parent's inner width, shortened by paddingStart on the left
                // and paddingEnd on the right.
                c.drawRect(parent.getPaddingLeft() + paddingStart, top,
                        parent.getWidth() - parent.getPaddingRight() - paddingEnd, top + dividerSize, paint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + paddingStart,
                        left + dividerSize, parent.getHeight() - parent.getPaddingBottom() - paddingEnd, paint);
            }
        }
    }
}
