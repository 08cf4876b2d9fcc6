/*
 * Stand-in for the maker's hviewpagerindicator library: IPagerIndicator is the mark drawn under the titles.
 * CommonNavigator hands it the title views and the scroll position.
 */
package hoo.android.hviewpagerindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
