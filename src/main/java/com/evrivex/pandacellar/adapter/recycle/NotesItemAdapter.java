/*
 * Shows a flat list of WineSimpleBean entries in the item_notes_add layout, one row each with
 * year, price, current count and capacity. The holder looks up its views only when created through
 * onCreateViewHolder. setData, insert, remove and clear all act on the same list reference that
 * getData returns.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineSimpleBean;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class NotesItemAdapter extends BaseRecyclerAdapter<NotesItemAdapter.SimpleAdapterViewHolder> {
    /**
     * Every element must be a WineSimpleBean, because onBindViewHolder casts each element to that
     * type.
     */
    private List<BaseBean> list;
    private Context context;

    public NotesItemAdapter(Context context, List<BaseBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder simpleHolder, final int position, boolean isItem) {
        WineSimpleBean bean = (WineSimpleBean) this.list.get(position);
        // The year "NV年" is shown as "NV". Other years are shown as given.
        simpleHolder.tvYear.setText("NV年".equals(bean.getYear()) ? "NV" : bean.getYear());
        simpleHolder.tvPrice.setText(bean.getPrice());
        // The count comes from getNowcount, whereas NotesAdapter's year rows read getCount.
        simpleHolder.tvNum.setText(bean.getNowcount());
        simpleHolder.tv_capacity.setText(bean.getCapacity());
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // A holder created with false skips its view lookups, so its fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes_add, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * The given list reference is kept as is, and every row is redrawn.
     */
    public void setData(List<BaseBean> newData) {
        this.list = newData;
        this.notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return this.list;
    }

    public void insert(WineSimpleBean bean, int position) {
        insert(list, bean, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null past the end of the list. A negative position throws from List.get.
     */
    public BaseBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }

        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvYear;
        private TextView tvPrice;
        private TextView tvNum;
        private TextView tv_capacity;

        public SimpleAdapterViewHolder(View view, boolean isList) {
            super(view);
            if (isList) {
                tvYear = (TextView) view.findViewById(R.id.tv_year);
                tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvNum = (TextView) view.findViewById(R.id.tv_num);
                tv_capacity = (TextView) view.findViewById(R.id.tv_capacity);
            }
        }
    }
}
