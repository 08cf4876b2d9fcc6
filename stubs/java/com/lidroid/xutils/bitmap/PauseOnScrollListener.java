/*
 * Stand-in for xUtils 2's PauseOnScrollListener (com.lidroid.xutils, not served by any registry): the list scroll
 * listener that would pause a BitmapUtils' loading while the list scrolls or flings. The BitmapUtils here loads
 * nothing (see BitmapUtils), so there is no loading to pause and the scroll events change nothing.
 */
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
