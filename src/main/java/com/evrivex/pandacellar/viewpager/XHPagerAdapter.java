/*
 * Supplies a ViewPager with one page per fragment, in list order. The adapter keeps the caller's
 * list itself and not a copy, so the page count and the pages follow that list.
 */
package com.evrivex.pandacellar.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrivex.pandacellar.fragment.WineItemCellarFragment;

import java.util.List;

/**
 * 一款酒在各存酒地点的页面，每个地点一页
 */
public class XHPagerAdapter extends FragmentPagerAdapter {

    private final List<WineItemCellarFragment> fragments;

    public XHPagerAdapter(FragmentManager fm, List<WineItemCellarFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
