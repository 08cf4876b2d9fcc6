/*
 * Base fragment that builds its view through initViews and then wires up click handling.
 * onCreateView calls initViews, stores the host activity, runs startFragment and finally init.
 * startFragment creates a fresh click list and lets the subclass fill it through addClick inside
 * setTagAndListener. It then hands the list to ViewOnClickUtil with this fragment as the listener.
 */
package hoo.android.hooutil.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.UmengUtil;
import hoo.android.hooutil.utils.ViewOnClickUtil;
import hoo.android.hooutil.view.ibase.IBaseClick;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, IBaseClick {
    protected Activity mAct;

    private List<ViewModel> mClickList;

    protected void onStatisticsResume(String pageName) {
        UmengUtil.onPageStart(pageName);
    }

    protected void onStatisticsPause(String pageName) {
        UmengUtil.onPageEnd(pageName);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mAct is assigned by this call only after initViews returns, so initViews cannot rely on
        // it having been set here.
        View view = initViews(inflater, container, savedInstanceState);
        mAct = getActivity();
        startFragment();
        init();
        return view;
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    // ==================Click 事件===================

    protected void startFragment() {
        mClickList = new ArrayList<>();
        mClickList.clear();
        setTagAndListener();
        setClick();
    }

    /**
     * Valid only between startFragment and onDestroy, while the list exists; items added after
     * setClick has run are not registered unless setClick is called again.
     */
    protected void addClick(ViewModel clickModel) {
        if (clickModel != null)
            mClickList.add(clickModel);
    }

    protected void setClick() {
        if (mClickList != null && mClickList.size() > 0)
            ViewOnClickUtil.getInstance().setTagAndListener(mClickList, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mClickList != null)
            mClickList.clear();
        mClickList = null;
    }

    protected int getSize() {
        if (mClickList != null)
            return mClickList.size();
        return 0;
    }

}
