/*
 * Lazy-loaded page fragment that inflates the shared area layout and injects only the empty-state
 * image and the data container; on init it shows the image and hides the data area. Unlike the
 * sibling pages it keeps no InfoEntity: initVariables and initData are empty. refreshData only
 * chooses between an immediate initData call and a forced later load.
 */
package com.evrivex.pandacellar.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

public class MainOther3Fragment extends BaseLazyFragment {

    private static final String ARG_INFO_ENTITY = MainOther3Fragment.class.getSimpleName();

    /**
     * Public no-arg constructor required by the framework; callers use newInstance.
     */
    public MainOther3Fragment() {
    }

    @Override
    public void initVariables(Bundle bundle) {

    }



    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_area, container, false);
        // Assigns imv_kong and rl_data from rootView; init dereferences both, so this injection
        // must happen first.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void initData() {

    }

    /**
     * @description 刷新数据
     */
    @Override
    public void refreshData(InfoEntity info) {
        // A null entity skips the whole refresh, including the force-load flag.
        if (info!=null) {

            Bundle b = getArguments();

            // A hidden page gets setForceLoad(true) instead of reloading now.
            if (isFragmentVisible()) {
                initData();
            } else {
                //通知viewpager是否需要刷新
                setForceLoad(true);
            }
        }
    }


    public static BaseLazyFragment newInstance(InfoEntity info, MainDateBean date) {
        // A new instance on every call, so no fragment is kept across activities.
        return new MainOther3Fragment();
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void setTagAndListener() {

    }

    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;
    @Override
    public void init() {
        // The parent's init runs before the switch to the empty state.
        super.init();
        imv_kong.setVisibility(View.VISIBLE);
        rl_data.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static: one value for all instances of this class.
     */
    public static int position;

}
