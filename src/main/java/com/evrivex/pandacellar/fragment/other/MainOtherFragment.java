/*
 * Lazy-loaded page fragment that inflates the shared area layout, injects its chart and container
 * views, and on init shows only the empty-state image. refreshData stores a non-null InfoEntity in
 * a field and copies it into the arguments Bundle under the class-name key, and initVariables
 * reads it back from there. initData is empty, so an immediate refresh changes no views.
 */
package com.evrivex.pandacellar.fragment.other;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.charting.charts.PieChart;
import hoo.android.hooutil.view.fragment.BaseLazyFragment;
import hoo.android.hooutil.view.fragment.InfoEntity;

public class MainOtherFragment extends BaseLazyFragment {
    /**
     * The simple class name serves as the Bundle key, so the entity is stored per page class.
     */
    private static final String ARG_INFO_ENTITY = MainOtherFragment.class.getSimpleName();
    private InfoEntity info;
    private Handler handler=new Handler();

    /**
     * Public no-argument constructor, so the system can recreate the fragment; callers use newInstance.
     */
    public MainOtherFragment() {
    }

    @Override
    public void initVariables(Bundle bundle) {
        this.info = bundle.getParcelable(ARG_INFO_ENTITY);
    }



    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_area, container, false);
        // Binds the annotated fields from rootView; init relies on imv_kong and rl_data being set
        // here.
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
        // A null entity leaves the current state as it is and requests no reload.
        if (info!=null) {
            this.info = info;
            // Writing the entity into the arguments lets initVariables read it back under the same
            // key; with no arguments, only the field changes.
            Bundle b = getArguments();
            if (null != b) {
                b.putParcelable(ARG_INFO_ENTITY, this.info);
            }
            // A visible page refreshes immediately; a hidden one is flagged with
            // setForceLoad(true) so the reload can happen later.
            if (isFragmentVisible()) {
                initData();
            } else {
                //通知viewpager是否需要刷新
                setForceLoad(true);
            }
        }
    }

    public static BaseLazyFragment newInstance(InfoEntity info, MainDateBean date) {
        // A new instance is created on every call.
        return new MainOtherFragment();
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void setTagAndListener() {

    }
    @ViewInject(R.id.chart1)
    private PieChart mPieChart;

    @ViewInject(R.id.ll_pie)
    private LinearLayout ll_pie;
    @ViewInject(R.id.ll_bar)
    private LinearLayout ll_bar;
    @ViewInject(R.id.rl_data)
    private RelativeLayout rl_data;
    @ViewInject(R.id.imv_kong)
    private ImageView imv_kong;
    @Override
    public void init() {
        // The parent's init runs before the page switches to its empty state: image shown, data
        // area gone.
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
