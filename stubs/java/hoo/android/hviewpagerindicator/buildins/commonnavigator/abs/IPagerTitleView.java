/*
 * Stand-in for the maker's hviewpagerindicator library: IPagerTitleView is what CommonNavigator calls on each tab
 * title. onSelected/onDeselected mark the current tab; onEnter/onLeave report how far a page scroll has brought a
 * title in (1 = fully current) or taken it out (1 = fully left).
 */
package hoo.android.hviewpagerindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
