/*
 * Renders one text row of a popup list and highlights the row whose position equals the pos passed
 * to the constructor, so one entry appears as the current choice.
 */
package com.evrivex.pandacellar.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.R;

import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;

import java.util.List;

/**
 * popup的holder
 */
public class PopHolder extends BaseHolder<String> {
    Context mContext;
    private TextView tv_title;
    private ImageView iv_select;
    /**
     * Index of the highlighted row. The single-argument constructor leaves it at 0, which
     * highlights the first row.
     */
    private int pos;

    public PopHolder(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public PopHolder(Context mContext, List<String> list, int pos) {
        super(mContext);
        this.mContext = mContext;
        this.pos = pos;
    }

    @Override
    protected View initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_simple_list_item1, null);
        tv_title = view.findViewById(R.id.tv_title);
        iv_select = view.findViewById(R.id.iv_select);
        return view;
    }

    @Override
    public void renderView(int index,final int position, String s) {
        // A null string leaves the view untouched.
        if (s != null) {
            tv_title.setText(s);
            // The matching row gets red3 text and a visible check mark. Every other row is reset
            // to black1 with the mark hidden, so no row keeps a highlight from an earlier render.
            if (pos == position) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.red3));
                iv_select.setVisibility(View.VISIBLE);
            } else {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.black1));
                iv_select.setVisibility(View.GONE);
            }
        }
    }
}
