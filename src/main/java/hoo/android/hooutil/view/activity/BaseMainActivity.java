/*
 * Base activity that fixes the setup order and registers each instance with HBaseApp for its
 * lifetime. onCreate runs initView, then init, then setTagAndListener. Only after those does
 * setClick hand the ViewModels gathered by addClick to ViewOnClickUtil, with this activity as the
 * listener. onDestroy unregisters the activity.
 */
package hoo.android.hooutil.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import hoo.android.hooutil.HBaseApp;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.UmengUtil;
import hoo.android.hooutil.utils.ViewOnClickUtil;
import hoo.android.hooutil.view.ibase.IBaseClick;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMainActivity extends FragmentActivity implements View.OnClickListener, IBaseClick {

    protected Context mContext;
    /**
     * Exists only from onCreate until onDestroy; an addClick call outside that window has no list
     * to add to.
     */
    private List<ViewModel> mClickList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before initView so subclasses can call addClick from initView, init or
        // setTagAndListener.
        mClickList = new ArrayList<>();
        HBaseApp.addActivity(this);
        initView(savedInstanceState);
        init();
        setTagAndListener();
        /*** 设置点击事件 ***/
        setClick();
    }

    protected abstract void initView(Bundle savedInstanceState);

    // Declared here so that the call in onCreate does not resolve to FragmentActivity's private init().
    public abstract void init();

    /**
     * 开启统计
     */
    protected void onStatisticsResume(String pageName) {
        // Pair with onStatisticsPause using the same page name so the start and end events match.
        UmengUtil.onPageStart(pageName);
        UmengUtil.onResume(this);
    }

    /**
     * 停止统计
     */
    protected void onStatisticsPause(String pageName) {
        UmengUtil.onPageEnd(pageName);
        UmengUtil.onPause(this);
    }

    protected void addClick(ViewModel viewModel) {
        if (viewModel != null) {
            mClickList.add(viewModel);
        }
    }

    protected void setClick() {
        // With no views registered, nothing is passed to ViewOnClickUtil.
        if (mClickList != null && mClickList.size() > 0) {
            ViewOnClickUtil.getInstance().setTagAndListener(mClickList, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mClickList.clear();
        mClickList = null;
        HBaseApp.deleteActivity(this);
    }
}
