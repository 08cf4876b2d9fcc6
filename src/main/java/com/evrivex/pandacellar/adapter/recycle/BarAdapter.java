/*
 * Draws a horizontal bar chart in a RecyclerView. Each BarRateBean row shows its percentage, name
 * and count, plus a bar whose width is taken straight from the bean. Bar colours cycle through ten
 * drawables by row index. setData replaces the list and redraws, while insert, remove and clear
 * delegate to BaseRecyclerAdapter on the same list.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.BarRateBean;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class BarAdapter extends BaseRecyclerAdapter<BarAdapter.SimpleAdapterViewHolder> {

    private List<BaseBean> list;
    private Context context;


    public BarAdapter(List<BaseBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bar, viewGroup, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder simpleAdapterViewHolder, int position, boolean isItem) {
        // Every entry of list must be a BarRateBean; any other BaseBean throws ClassCastException
        // here.
        BarRateBean bean = (BarRateBean) list.get(position);
        simpleAdapterViewHolder.tv_rant.setText(bean.getPercentage());
        simpleAdapterViewHolder.tv_name.setText(bean.getName());
        simpleAdapterViewHolder.tv_num.setText(bean.getCount());

        LogUtil.printE("bean.getViewWidth():"+bean.getViewWidth());
        // The cast requires view_bar's parent in item_bar to be a RelativeLayout.
        // LayoutParams.width is in pixels, and the values -1 and -2 would mean match_parent and
        // wrap_content.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) simpleAdapterViewHolder.view_bar.getLayoutParams();
        layoutParams.width = bean.getViewWidth();
        simpleAdapterViewHolder.view_bar.setLayoutParams(layoutParams);

        // The colour index is (position + 1) % 10. Position 0 gives 1 and shape_bg_bar_1, position
        // 8 gives 9, position 9 gives 0 and shape_bg_bar_10, and position 10 starts again at
        // shape_bg_bar_1. Every remainder has a case, so a recycled bar always gets its background
        // replaced.
        switch ((position + 1) % 10) {
            case 0:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_10);
                break;
            case 1:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_1);
                break;
            case 2:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_2);
                break;
            case 3:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_3);
                break;
            case 4:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_4);
                break;
            case 5:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_5);
                break;
            case 6:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_6);
                break;
            case 7:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_7);
                break;
            case 8:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_8);
                break;
            case 9:
                simpleAdapterViewHolder.view_bar.setBackgroundResource(R.drawable.shape_bg_bar_9);
                break;
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list throws here, since neither the constructor nor setData checks for it.
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here skip the view lookups, so all four fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Stores the given reference and redraws all rows; entries must still be BarRateBean for
     * binding to succeed.
     */
    public void setData(List<BaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return list;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_rant, tv_name, tv_num;
        private View view_bar;


        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tv_rant = (TextView) itemView.findViewById(R.id.tv_rant);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                view_bar = itemView.findViewById(R.id.view_bar);
            }
        }
    }

    /**
     * Taking a BarRateBean keeps inserted rows valid for the cast in onBindViewHolder.
     */
    public void insert(BarRateBean item, int pos) {
        insert(list, item, pos);
    }

    public void remove(int pos) {
        remove(list, pos);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Only the upper bound is checked: an index at or past the end gives null, and a negative one
     * reaches list.get and throws.
     */
    public BaseBean getItem(int pos) {
        if (pos < list.size()) {
            return list.get(pos);
        }
        return null;
    }

}
