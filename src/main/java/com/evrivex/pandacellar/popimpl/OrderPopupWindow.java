/*
 * Full-screen popup that lists the given strings and hands the tapped one, with its index, to the
 * HBasePopCallback before closing. The row views come from PopAdapter, which also receives the
 * caller's pos. The popup also closes, with no callback, when a finger lifts above the top of
 * view_dis. It registers no clickable views of its own, and its onClick only dismisses.
 */
package com.evrivex.pandacellar.popimpl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.impl.PopAdapter;

import hoo.android.hooutil.pop.HBasePop;

import java.util.List;

/**
 * 通用Pop弹窗
 */
public class OrderPopupWindow extends HBasePop {

    private View mMenuView;
    private List<String> listDatas;
    private ListView listview_pop;

    private PopAdapter mPopListAdapter;

    private View view_dis;

    public OrderPopupWindow(Activity context, PopupWindow.OnDismissListener onDismissListener, final List<String> listDatas, HBasePopCallback hBasePopCallback, int pos) {
        super(context);
        this.listDatas = listDatas;
        // hBasePopCallback is not declared in this class; it is set here before any row can be
        // tapped, so the item listener always finds it assigned.
        this.hBasePopCallback = hBasePopCallback;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_order, null);
        listview_pop = mMenuView.findViewById(R.id.list_pop);

        mPopListAdapter = new PopAdapter(context, listDatas, pos);

        view_dis = mMenuView.findViewById(R.id.view_dis);
        listview_pop.setAdapter(mPopListAdapter);
        listview_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listDatas directly, so the list must not change while the popup
                // is open.
                OrderPopupWindow.this.hBasePopCallback.hPopCallback(listDatas.get(position), position);
                dismiss();
            }
        });

        // 设置按钮监听
        init(mMenuView, onDismissListener, R.style.PopAnimationTop, true, 0x0B000000, new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 判断是否点击了主布局的下方关闭区域
                int top = view_dis.getTop();
                // 获得下拉的高度
                int y = (int) event.getY();
                // Same rule as the photo popup: only ACTION_UP above view_dis closes the popup,
                // and every touch is consumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {// 如果手指离开屏幕，点击的位置高于下拉的高度，则销毁弹出框
                        dismiss();
                    }
                }
                return true;
            }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void setTagAndListener() {

    }
}
