/*
 * Supplies string rows to a ListView-style widget, each drawn by a PopHolder built with the whole
 * list and the index given to the constructor. getView reuses a recycled view's holder when its
 * tag is a PopHolder. Otherwise it asks getHolder for a new one, then renders the row's string
 * into it.
 */
package com.evrivex.pandacellar.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrivex.pandacellar.adapter.holder.PopHolder;

import hoo.android.hooutil.view.adapter.normal.base.XBaseAdapter;
import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;

import java.util.List;

public class PopAdapter extends XBaseAdapter<String> {
    private int pos;
    private List<String> list;

    public PopAdapter(Context context, List<String> data, int pos) {
        super(context, data);
        this.pos = pos;
        // Kept so that every new PopHolder gets the constructor's list together with pos.
        list = data;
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
        // A null view, or one whose tag is not a PopHolder, falls through to creating a new
        // holder.
        if (convertView != null && convertView.getTag() instanceof PopHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            holder = getHolder(context, ItemViewType);
        }
        holder.renderView(getCount(), position, data.get(position));
        return holder.getView();
    }

    @Override
    public BaseHolder getHolder(Context context, int ItemViewType) {
        BaseHolder holder = new PopHolder(context, list, pos);
        return holder;
    }


}
