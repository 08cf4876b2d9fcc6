/*
 * A pager tab title that scales both axes with page-scroll progress. It keeps the parent's enter
 * and leave handling and adds the scale change on top.
 */
package com.evrivex.pandacellar.viewpager;

import android.content.Context;

import hoo.android.hviewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 随翻页进度缩放的标题：选中时原大，离开时缩到 MIN_SCALE
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The scale grows linearly: enterPercent 0 gives 0.8, 0.5 gives 0.9 and 1 gives 1.0.
        setScale(MIN_SCALE + (1f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The scale shrinks linearly: leavePercent 0 gives 1.0, 0.5 gives 0.9 and 1 gives 0.8.
        setScale(1f + (MIN_SCALE - 1f) * leavePercent);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
