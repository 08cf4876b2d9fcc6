/*
 * Backs a RecyclerView list of strings through BaseRecyclerAdapter and marks the row whose index
 * equals pos as selected. Item rows are inflated from pop_simple_list_item1 and bound from list.
 * setData swaps the list and refreshes all rows. insert, remove and clear pass that same list to
 * the base-class helpers.
 */
package com.evrivex.pandacellar.adapter.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;

import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 简单列表适配器
 */
public class PopListAdapter extends BaseRecyclerAdapter<PopListAdapter.SimpleAdapterViewHolder> {

    private List<String> list;
    private Context context;
    /**
     * Index of the highlighted row, fixed at construction; a value outside 0 to size minus 1
     * leaves every row plain.
     */
    private int pos;


    public PopListAdapter(Context context, List<String> list, int pos) {
        this.list = list;
        this.context = context;
        this.pos = pos;

    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pop_simple_list_item1, viewGroup, false);

        // The true flag makes the holder look up its title and iv_select views; getViewHolder
        // passes false instead.
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder simpleAdapterViewHolder, int position, boolean isItem) {
        simpleAdapterViewHolder.tv_title.setText(list.get(position));
        // Both branches set the colour and the visibility of iv_select, so a recycled holder never
        // keeps the previous row's look. For example, pos 2 makes row 2 red3 with the image shown,
        // and rows 0, 1 and 3 black1 with it gone.
        if (pos == position) {
            simpleAdapterViewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.red3));
            simpleAdapterViewHolder.iv_select.setVisibility(View.VISIBLE);
        } else {
            simpleAdapterViewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.black1));
            simpleAdapterViewHolder.iv_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list throws here, since neither the constructor nor setData checks for it.
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here skip the lookups, so their tv_title and iv_select stay null and
        // binding one would fail.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Stores the given reference rather than a copy, then redraws everything; pos keeps its old
     * value.
     */
    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return list;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_select;


        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
            }
        }

    }

    public void insert(String item, int pos) {
        insert(list, item, pos);
    }

    public void remove(int pos) {
        remove(list, pos);
    }

    public void clear() {
        clear(list);
    }

    public String getItem(int pos) {
        // Only the upper bound is checked: an index at or past the end gives null, while a
        // negative one reaches list.get and throws.
        if (pos < list.size()) {
            return list.get(pos);
        }
        return null;
    }

}
