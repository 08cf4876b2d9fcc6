/*
 * Feeds BaseBean rows to a ListView-style widget, drawing each one with a WineManagerHolder. A
 * holder is created, or reused when a recycled view's tag is one, then rendered with the row's
 * bean. New holders get the image loader, position and check box passed to the constructor, the
 * list size at creation time and the adapter's item callback. All rows share one view type.
 */
package com.evrivex.pandacellar.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evrivex.pandacellar.adapter.holder.WineManagerHolder;
import com.evrivex.pandacellar.util.ImageLoader;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.view.adapter.normal.base.XBaseAdapter;
import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;

import java.util.List;

public class WineManagerAdapter extends XBaseAdapter<BaseBean> {
    /**
     * Static, so a call to setEdit on any instance is seen by every WineManagerAdapter.
     */
    public static boolean isEdit;
    private ImageLoader imageLoader;
    private int mPosition;
    private CheckBox checkBox;


    public WineManagerAdapter(Context context, List<BaseBean> data, int mPosition,
                              ImageLoader imageLoader, CheckBox checkBox) {
        super(context, data);
        this.mPosition = mPosition;
        this.imageLoader = imageLoader;
        this.checkBox = checkBox;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ItemViewType = getItemViewType(position);
        BaseHolder holder = null;
        // Reuse happens only when the recycled view's tag is a WineManagerHolder; a null view or
        // any other tag leads to a new holder.
        if (convertView == null || !(convertView.getTag() instanceof WineManagerHolder)) {
            holder = getHolder(context, ItemViewType);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        // The row's bean comes from data, so position must be within the list or data.get throws.
        holder.renderView(getCount(), position, data.get(position));
        return holder.getView();
    }

    @Override
    public BaseHolder getHolder(Context context, int ItemViewType) {
        BaseHolder holder = null;
        if (ItemViewType == 1) {
            // The list size is taken once, when the holder is built, and is 0 for a null list.
            holder = new WineManagerHolder(context, imageLoader, mPosition, checkBox, getData() != null ? getData().size() : 0);
        } else {
            holder = new WineManagerHolder(context, imageLoader, mPosition, checkBox, getData() != null ? getData().size() : 0);
        }
        ((WineManagerHolder) holder).setmHolderCallBack(getmBaseItemCallBack());
        return holder;
    }


}
