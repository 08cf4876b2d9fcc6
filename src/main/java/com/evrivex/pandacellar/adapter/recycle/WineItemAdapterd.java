/*
 * Binds WineSimpleBean rows for a ViewHolderRecyclerAdapter using the item_wine_item layout,
 * filling year, price and count and reporting taps on the consume button through the inherited
 * holder callback.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineSimpleBean;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.view.adapter.recycler.ViewHolderRecyclerAdapter;
import hoo.android.hooutil.view.adapter.recycler.holder.ViewHolder;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;

import java.util.List;

public class WineItemAdapterd extends ViewHolderRecyclerAdapter<WineSimpleBean> {

    public WineItemAdapterd(Context context, List<WineSimpleBean> datas) {
        super(context, datas);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, int i) {
        // The view type is ignored, so every row uses the same layout.
        return inflate(R.layout.item_wine_item);
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final WineSimpleBean wineBean, final int i) {

        final SwipeMenuLayout sw_manager=(SwipeMenuLayout) holder.getView(R.id.sw_manager);

        // Each field is written only when non-empty; an empty value leaves the TextView untouched,
        // so it keeps whatever text it held before.
        if(BaseStringUtil.isNotEmpty(wineBean.getYear())){
            holder.setText(R.id.tv_year,wineBean.getYear());
        }
        if(BaseStringUtil.isNotEmpty(wineBean.getPrice())){
            holder.setText(R.id.tv_price,wineBean.getPrice());
        }
        if(BaseStringUtil.isNotEmpty(wineBean.getNowcount())){
            holder.setText(R.id.tv_num,wineBean.getNowcount());
        }

        holder.setOnClickListener(R.id.ib_consume, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the swipe menu first, then passes code 1, the wine id and the bean to the
                // callback.
                sw_manager.quickClose();
                mHolderCallBack.setCallback(1, wineBean.getWid(), wineBean);
            }
        }, 11);
    }

}
