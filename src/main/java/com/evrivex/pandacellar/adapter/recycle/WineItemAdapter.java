/*
 * Lists the vintages of a wine in swipe-menu rows, one WineSimpleBean each, built from
 * item_wine_item. onBindViewHolder writes the year, price, count and capacity, shows a consume
 * button only when the count is non-zero, and reports a consume tap through the inherited holder
 * callback before closing the row's swipe menu. Callers share the backing list through setData and
 * getData, and the base adapter's insert, remove and clear helpers get that same list.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineSimpleBean;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class WineItemAdapter extends BaseRecyclerAdapter<WineItemAdapter.SimpleAdapterViewHolder> {

    private List<BaseBean> list;
    private Context context;

    public WineItemAdapter(Context context, List<BaseBean> list) {
        super();
        this.list = list;
        this.context=context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_item, parent, false);
        SimpleAdapterViewHolder viewHolder = new SimpleAdapterViewHolder(view, true);
        return viewHolder;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // Elements must be WineSimpleBean, or this cast throws.
        final WineSimpleBean bean = (WineSimpleBean) list.get(position);
        // Years "0", "NV" and "NV年" all display as "NV"; any other value, such as "2015", is shown
        // unchanged.
        if("0".equals(bean.getYear())||"NV".equals(bean.getYear())||"NV年".equals(bean.getYear())){
            holder.tvYear.setText("NV");
        }else {
            holder.tvYear.setText(bean.getYear());
        }

        holder.tvPrice.setText(bean.getPrice());
        holder.tvNum.setText(bean.getNowcount());
        holder.tv_capacity.setText(bean.getCapacity());

        // The consume button is hidden for a null or empty count and for "0", "0瓶" or "瓶"; "3瓶"
        // shows it and "0瓶" hides it. Visibility is set in both cases, so a recycled row never
        // keeps the previous item's state.
        if(BaseStringUtil.isNotEmpty(bean.getNowcount())){
            if("".equals(bean.getNowcount())||"0瓶".equals(bean.getNowcount())||"0".equals(bean.getNowcount())||"瓶".equals(bean.getNowcount())){
                holder.ib_consume.setVisibility(View.GONE);
            }else{
                holder.ib_consume.setVisibility(View.VISIBLE);
            }
        }else {
            holder.ib_consume.setVisibility(View.GONE);
        }
        //消费事件
        holder.ib_consume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports code 1 with the wine id, the bean and the position captured when this
                // row was bound, then closes the swipe menu of the same holder.
                mHolderCallBack.recyclerCallback(1, bean.getWid(), bean,position);
                holder.sw_manager.quickClose();
            }
        });
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder{

        private SwipeMenuLayout sw_manager;
        private TextView tvYear,tvPrice,tvNum;
        private ImageButton ib_consume;
        private TextView tv_capacity;
        /**
         * Child views are looked up only when isItem is true; otherwise every field stays null.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem){
                tvYear=(TextView) itemView.findViewById(R.id.tv_year);
                tvPrice=(TextView) itemView.findViewById(R.id.tv_price);
                tvNum=(TextView) itemView.findViewById(R.id.tv_num);
                sw_manager=(SwipeMenuLayout) itemView.findViewById(R.id.sw_manager);
                ib_consume=(ImageButton) itemView.findViewById(R.id.ib_consume);
                tv_capacity=(TextView) itemView.findViewById(R.id.tv_capacity);
        }
    }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setData(List<BaseBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData(){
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
     * A position at or past the end gives null; a negative position reaches list.get, which
     * throws.
     */
    public BaseBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }


}
