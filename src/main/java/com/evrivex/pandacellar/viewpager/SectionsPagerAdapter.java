/*
 * Builds the home statistics pages from a list of tab entries and keeps them in a list that
 * getItem and getCount read. The order of calls matters: setDataBean replaces the data, and a
 * following init rebuilds the pages with it. getItemPosition forces views to be recreated on
 * notifyDataSetChanged. setAreaFragmentData changes a static mode on the area page and redraws the
 * area pages whose views exist.
 */
package com.evrivex.pandacellar.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.fragment.main.MainAreaFragment;
import com.evrivex.pandacellar.fragment.main.MainKindFragment;
import com.evrivex.pandacellar.fragment.main.MainPriceFragment;
import com.evrivex.pandacellar.fragment.main.MainYearFragment;

import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页统计图的页面（已登录）：按 InfoEntity 的 showNumber，0 产地（国家/产区/酒庄），1 类型，2 年份，3 价格。
 * 页面是各 Fragment 的单例，数据经 newInstance 交给它们。
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    protected MainDateBean dataBean;
    /**
     * Pages are kept in tab order and the list is empty until init runs, so getCount is 0 before
     * then.
     */
    private final List<BaseLazyFragment> fragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm, MainDateBean dataBean) {
        super(fm);
        this.dataBean = dataBean;
    }

    /**
     * 按标签建立页面，并把当前数据交给它们
     */
    public void init(List<InfoEntity> infoEntities) {
        // Clearing first lets a repeated init replace the pages instead of appending duplicates.
        fragments.clear();
        for (InfoEntity info : infoEntities) {
            fragments.add(page(info));
        }
    }

    protected BaseLazyFragment page(InfoEntity info) {
        switch (info.getShowNumber()) {
            case 0:
                return MainAreaFragment.newInstance(info, dataBean);
            case 1:
                return MainKindFragment.newInstance(info, dataBean);
            case 2:
                return MainYearFragment.newInstance(info, dataBean);
            // The default branch maps showNumber 3 and any value besides 0, 1 and 2 to the price
            // page.
            default:
                return MainPriceFragment.newInstance(info, dataBean);
        }
    }

    /**
     * 换新数据，随后的 init 把它交给各页面
     */
    public void setDataBean(MainDateBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * 产地页切换 0 国家 / 1 产区 / 2 酒庄 并重画
     */
    public void setAreaFragmentData(int position) {
        // The mode is a static field shared by every MainAreaFragment, and it is set before any
        // redraw reads it.
        MainAreaFragment.position = position;
        for (Fragment f : fragments) {
            // Fragments whose view is not yet created are skipped here, so only live charts redraw
            // now.
            if (f instanceof MainAreaFragment && f.getView() != null) {
                ((MainAreaFragment) f).initChartData();
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the list built by init, so any position at or beyond its size throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * notifyDataSetChanged 时重建各页面的视图，使其按新数据和饼图/柱状图设置重画
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as gone on notifyDataSetChanged, which makes
        // the pager recreate their views.
        return POSITION_NONE;
    }
}
