/*
 * Overrides only the page factory of SectionsPagerAdapter, so list building, data swapping and
 * rebuild-on-notify all work as in the parent. Each showNumber maps to a MainOther*Fragment, which
 * receives the same InfoEntity and the inherited dataBean.
 */
package com.evrivex.pandacellar.viewpager;

import androidx.fragment.app.FragmentManager;

import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.fragment.other.MainOther2Fragment;
import com.evrivex.pandacellar.fragment.other.MainOther3Fragment;
import com.evrivex.pandacellar.fragment.other.MainOther4Fragment;
import com.evrivex.pandacellar.fragment.other.MainOtherFragment;

import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

/**
 * 首页统计图的页面（未登录）：同样四个标签，页面是空状态的 MainOther*Fragment。
 */
public class SectionsPager2Adapter extends SectionsPagerAdapter {

    public SectionsPager2Adapter(FragmentManager fm, MainDateBean dataBean) {
        super(fm, dataBean);
    }

    @Override
    protected BaseLazyFragment page(InfoEntity info) {
        switch (info.getShowNumber()) {
            case 0:
                // dataBean is the protected field of the parent, holding whatever was last set
                // before init.
                return MainOtherFragment.newInstance(info, dataBean);
            case 1:
                return MainOther2Fragment.newInstance(info, dataBean);
            case 2:
                return MainOther3Fragment.newInstance(info, dataBean);
            // The default branch catches showNumber 3 and any other value.
            default:
                return MainOther4Fragment.newInstance(info, dataBean);
        }
    }
}
