/*
 * Fragment that shows a caller-supplied list of wine items in a vertical RecyclerView and opens
 * UsedWineAct for a row. The list comes in through the constructor, and initViews inflates the
 * layout and injects recyclerView. init wires the adapter, whose row callbacks pass into
 * setCallback.
 */
package com.evrivex.pandacellar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.recycle.WineItemAdapter;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.wine.UsedWineAct;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.view.adapter.recycler.HolderRecyclerAdapter;
import hoo.android.hooutil.view.fragment.BaseFragment;
import hoo.android.xrefresh.callback.RecyclerHolderCallback;

import java.util.ArrayList;
import java.util.List;

public class WineItemCellarFragment extends BaseFragment implements HolderRecyclerAdapter.ViewHolderCallBack {


    @Override
    public void onClick(View v) {

    }

    /**
     * The constructor replaces this empty default with the caller's list, and init hands that same
     * reference to the adapter.
     */
    List<WineSimpleBean> mList = new ArrayList<>();
    private WineItemAdapter adapter;
    LinearLayoutManager layoutManager;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private Activity mAct;
    public static String EXTRA_TEXT = "W_Data";

    @Override
    public void setTagAndListener() {

    }

    public WineItemCellarFragment(List<WineSimpleBean> mList) {
        this.mList = mList;
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wine_item, container, false);

        // recyclerView is assigned only by this injection, so it has to run before startFragment
        // and before init uses the view.
        ViewUtils.inject(this, v);
        startFragment();
        return v;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter and starting UsedWineAct.
        mAct = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Main_MyFriendFrag");
    }

    @Override
    public void init() {
        // Fixed size tells RecyclerView that content changes do not alter its own dimensions.
        recyclerView.setHasFixedSize(true);
        LogUtil.printE("mList:" + mList);

        // 线性布局
        layoutManager = new LinearLayoutManager(mAct);
        recyclerView.setLayoutManager(layoutManager);
        // The rows' callback (1: the vintage's consume button) goes to setCallback.
        adapter = new WineItemAdapter(mAct, (List) mList);
        adapter.setmHolderCallBack(new RecyclerHolderCallback() {
            @Override
            public void recyclerCallback(int type, String msg, Object data, int position) {
                // The row position is dropped; only type, message and data are forwarded.
                setCallback(type, msg, data);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setList(List<WineSimpleBean> dataList) {
    }


    @Override
    public void setCallback(int index, String key, Object data) {
        // Index 1 carries a WineSimpleBean, put under "wItem" as UsedWineAct reads it.
        if (index == 1) {

            // A non-WineSimpleBean payload throws ClassCastException here.
            WineSimpleBean bean = (WineSimpleBean) data;

            Intent intent = new Intent(mAct, UsedWineAct.class);
            intent.putExtra("wItem", bean);
            mAct.startActivity(intent);
        }
    }


}
