/*
 * Binds WineBean search results into item_search_wine rows through the library ViewHolder's
 * setters. Each row shows the name, an optional alias, and country, area and winery with fallback
 * text when empty. It also shows a type and colour line. When searchType is 1, the arrow is
 * replaced by an add icon and the bottle count is shown.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineBean;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.view.adapter.recycler.ViewHolderRecyclerAdapter;
import hoo.android.hooutil.view.adapter.recycler.holder.ViewHolder;

import java.util.List;

public class SearchWineAdapter extends ViewHolderRecyclerAdapter<WineBean> {
    /**
     * Defaults to 0. Only the value 1 changes what bindViewDatas draws.
     */
    private int searchType;

    public SearchWineAdapter(Context context, List<WineBean> list) {
        super(context, list);
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * @param searchType 搜索类型
     */
    public void setSearchType(int searchType) {
        // No redraw is triggered here, so the new value applies to rows as they are next bound.
        this.searchType = searchType;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, int position) {
        return inflate(R.layout.item_search_wine);
    }

    @Override
    public void bindViewDatas(ViewHolder holder, WineBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getWine());
        if (!TextUtils.isEmpty(bean.getAlias())) {
            holder.setVisibility(R.id.tv_alias, View.VISIBLE);
            holder.setText(R.id.tv_alias, bean.getAlias());
        } else
            holder.setVisibility(R.id.tv_alias, View.GONE);
        // getCountryInfo, getAreaInfo and getWineryInfo are dereferenced directly, so each bean
        // must carry all three.
        holder.setText(R.id.tv_country_name, BaseStringUtil.isNotEmpty(bean.getCountryInfo().getCountry()) ? bean.getCountryInfo().getCountry() : "国家(暂无)");
        // An area that is ">" after trimming is treated as missing and replaced by "产区(暂无)", the
        // same as an empty area.
        holder.setText(R.id.tv_factory, "产区：" + (BaseStringUtil.isNotEmpty(bean.getAreaInfo().getArea()) && !">".equals(bean.getAreaInfo().getArea().trim()) ? bean.getAreaInfo().getArea() : "产区(暂无)"));
        holder.setText(R.id.tv_winery, "酒庄：" + (BaseStringUtil.isNotEmpty(bean.getWineryInfo().getWinery()) ? bean.getWineryInfo().getWinery() : "酒庄(暂无)"));
        // An empty type falls back to getStrType and an empty colour to getStrColor. They are
        // joined as "type（colour）" with full-width parentheses.
        holder.setText(R.id.tv_kind, (BaseStringUtil.isNotEmpty(bean.getType()) ? bean.getType() : bean.getStrType())
                + "（" + (BaseStringUtil.isNotEmpty(bean.getColor()) ? bean.getColor() : bean.getStrColor()) + "）");
        // Only searchType 1 swaps the arrow for the add icon and shows the count as "N瓶".
        if (searchType == 1) {
            holder.setImageResource(R.id.iv_right_arrow, R.drawable.btn_add_big_nor);
            holder.setVisibility(R.id.tv_now_count, View.VISIBLE);
            holder.setText(R.id.tv_now_count, bean.getNcount() + "瓶");
        }
    }
}
