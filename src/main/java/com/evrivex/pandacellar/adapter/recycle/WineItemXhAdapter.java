/*
 * Binds rows of a recycler list in which each row shows a wine's year, price, capacity and stock,
 * and lets the user pick a count from zero up to the stock. The count can be changed with the add
 * and remove buttons or typed into a field. Each change is written to three places: the row's
 * WineSimpleBean, the entry of the static XHWineItemActivity.listItem at index current then row
 * position, and the running sumCount shown in mTvShow. The host must call setmTvShow before any
 * row binds, and keep sumCount and current in step with the list.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.wine.XHWineItemActivity;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 酒窖的item
 */
public class WineItemXhAdapter extends BaseRecyclerAdapter<WineItemXhAdapter.SimpleAdapterViewHolder> {

    /**
     * Holds BaseBean, but onBindViewHolder casts every item to WineSimpleBean, so only that type
     * may be stored here.
     */
    private List<BaseBean> list;

    private Context context;

    public WineItemXhAdapter(Context context, List<BaseBean> list) {

        this.list = list;
        this.context = context;
    }

    /**
     * Label for the total count, supplied by the host; binding and every count change write to it
     * without a null check.
     */
    private TextView mTvShow;

    public TextView getmTvShow() {
        return mTvShow;
    }

    public void setmTvShow(TextView mTvShow) {
        this.mTvShow = mTvShow;
    }

    /**
     * Never recomputed from the list: buttons move it by one, and typed entries move it by the
     * difference between the new and old count.
     */
    private int sumCount;//总数量
    /**
     * Used as the outer index into XHWineItemActivity.listItem, with the row position as the inner
     * index.
     */
    private int current;//当前位置标记

    public int getSumCount() {
        return sumCount;
    }

    public void setSumCount(int sumCount) {
        this.sumCount = sumCount;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final WineSimpleBean bean = (WineSimpleBean) list.get(position);
        holder.tvYear.setText(bean.getYear());
        holder.tvPrice.setText(bean.getPrice());
        holder.tvNum.setText(bean.getNowcount());
        holder.tv_capa.setText(bean.getCapacity());
        // Stock comes from the count string with its "瓶" suffix removed, so "6瓶" gives 6; any
        // other non-digit text throws NumberFormatException.
        final int nowCount = Integer.parseInt(bean.getNowcount().replace("瓶", ""));
        LogUtil.printE("bean.getSelectNum():" + bean.getSelectNum() + "  bean.getNowcount()：" + bean.getNowcount() + "   nowCount:" + nowCount);
        // One watcher lives per holder, so it is re-pointed at this bean, field and position
        // before the field text is set, because that setText fires the watcher.
        holder.myTextWatcher1.setWineSimpleBean(bean);
        holder.myTextWatcher1.setEdt_text(holder.edt_num);
        holder.myTextWatcher1.setData(nowCount, position, holder.imv_del, holder.imv_add);
        // Fires the watcher, but the text equals the bean's count, so sumCount is left unchanged.
        holder.edt_num.setText(bean.getSelectNum() + "");
        mTvShow.setText(sumCount + "");
        if (bean.getSelectNum() > 0) {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
        } else {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_dis);
        }
        // Add is greyed once the count reaches the stock; a count of 3 with stock 3 disables it.
        if (bean.getSelectNum() >= nowCount) {
            holder.imv_add.setImageResource(R.drawable.icon_addwine_dis);
        } else {
            holder.imv_add.setImageResource(R.drawable.icon_addwine_nor);
        }
        holder.imv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from the bean at click time, so it reflects any earlier clicks
                // or typing.
                int num = bean.getSelectNum();
                if (num == 0) {
                    holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
                }
                // Stock 2, count 1: the count becomes 2 and sumCount rises by 1, then the check
                // below greys add.
                if (num < nowCount) {
                    num = num + 1;
                    // The bean is updated before setText so the watcher sees no change and does
                    // not add to sumCount a second time.
                    bean.setSelectNum(num);
                    holder.edt_num.setText(num + "");
                    sumCount = sumCount + 1;
                    mTvShow.setText(sumCount + "");
                    if (XHWineItemActivity.listItem != null && XHWineItemActivity.listItem.get(current) != null && XHWineItemActivity.listItem.get(current).get(position) != null) {
                        XHWineItemActivity.listItem.get(current).get(position).setSelectNum(num);
                    }
                }
                if (num >= nowCount) {
                    holder.imv_add.setImageResource(R.drawable.icon_addwine_dis);
                } else {
                    holder.imv_add.setImageResource(R.drawable.icon_addwine_nor);
                }
            }
        });
        // Mirrors add, but writes to listItem without null checks, so listItem must already hold
        // an entry for current and position.
        holder.imv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = bean.getSelectNum();
                if (num > 0) {
                    num = num - 1;
                    bean.setSelectNum(num);
                    // Because the bean already holds the new count, the watcher's run triggered
                    // here adjusts nothing; when it is 0 it only refreshes icons.
                    holder.edt_num.setText(num + "");
                    XHWineItemActivity.listItem.get(current).get(position).setSelectNum(num);
                    sumCount = sumCount - 1;
                    mTvShow.setText(sumCount + "");
                    if (num == 0) {
                        holder.imv_del.setImageResource(R.drawable.icon_delwine_dis);
                    } else {
                        holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
                    }
                    // After a decrement the count is below the stock, so add is enabled again.
                    holder.imv_add.setImageResource(R.drawable.icon_addwine_nor);
                }

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Built with isItem false, so no child views are looked up and no watcher is attached.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_xh_yy, parent, false);
        return new SimpleAdapterViewHolder(itemView, true);
    }

    /**
     * insert, remove and clear delegate to base-class helpers acting on the current list.
     */
    public void insert(WineSimpleBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Replaces the list reference and redraws all rows; sumCount and current keep their old
     * values.
     */
    public void setData(List<BaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return list;
    }

    /**
     * Returns null for positions at or beyond the end; negative positions still reach list.get.
     */
    public BaseBean getItem(int pos) {
        if (pos < list.size()) {
            return list.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvYear, tvPrice, tvNum;
        private ImageView imv_del, imv_add;
        private EditText edt_num;
        private MyTextWatcher1 myTextWatcher1;
        private TextView tv_capa;

        /**
         * isItem is true only when called from onCreateViewHolder; the watcher attached here stays
         * with the holder for its whole life.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tvYear = view.findViewById(R.id.tv_year);
                tvPrice = view.findViewById(R.id.tv_price);
                tvNum = view.findViewById(R.id.tv_num);
                imv_del = view.findViewById(R.id.imv_del);
                imv_add = view.findViewById(R.id.imv_add);
                edt_num = view.findViewById(R.id.edt_num);
                myTextWatcher1 = new MyTextWatcher1();
                edt_num.addTextChangedListener(myTextWatcher1);
                tv_capa = view.findViewById(R.id.tv_capacity);
            }
        }


        public class MyTextWatcher1 implements TextWatcher {
            private WineSimpleBean wineSimpleBean;
            private EditText edt_text;
            int position;
            private ImageView imv_del, imv_add;

            /**
             * Stores the position and icons for listItem writes; the stock is re-read from the
             * bean on every text change instead.
             */
            public void setData(int nowCount, int position, ImageView imv_del, ImageView imv_add) {
                this.position = position;
                this.imv_del = imv_del;
                this.imv_add = imv_add;
            }


            public WineSimpleBean getWineSimpleBean() {
                return wineSimpleBean;
            }

            public EditText getEdt_text() {
                return edt_text;
            }

            public void setEdt_text(EditText edt_text) {
                this.edt_text = edt_text;
            }

            public void setWineSimpleBean(WineSimpleBean wineSimpleBean) {
                this.wineSimpleBean = wineSimpleBean;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads edt_text rather than s; both refer to the bound field.
                String num = edt_text.getText().toString();
                // Parsed afresh on each change so the cap follows the bean currently bound.
                int nowCount = Integer.parseInt(wineSimpleBean.getNowcount().replace("瓶", ""));
                if (BaseStringUtil.isNotEmpty(num)) {
                    int oldNum = wineSimpleBean.getSelectNum();//原来的数量
                    // This local shadows the adapter field current, so the listItem index below
                    // uses WineItemXhAdapter.this.getCurrent(). A count too long for an int is
                    // taken as above the stock and clamped to it below.
                    int current;//现在的数量
                    try {
                        current = Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        current = Integer.MAX_VALUE;
                    }
                    // A zero entry drops this row's old count from the bean, listItem and sumCount,
                    // then updates the icons.
                    if (current <= 0) {
                        if (oldNum > 0) {
                            sumCount = sumCount - oldNum;
                            XHWineItemActivity.listItem.get(WineItemXhAdapter.this.getCurrent()).get(position).setSelectNum(0);
                            wineSimpleBean.setSelectNum(0);
                            mTvShow.setText(sumCount + "");
                        }
                        imv_del.setImageResource(R.drawable.icon_delwine_dis);
                        if (nowCount > 0) {
                            imv_add.setImageResource(R.drawable.icon_addwine_nor);
                        } else {
                            imv_add.setImageResource(R.drawable.icon_addwine_dis);
                        }
                    } else {
                        imv_del.setImageResource(R.drawable.icon_delwine_nor);
                        // Acts only when the typed value differs from the bean, which makes
                        // setText calls from the buttons and from below no-ops. Stock 5, old 2,
                        // typed 9: sumCount drops by 2, the value is clamped to 5, and the bean
                        // becomes 5. setText("5") re-enters, finds no difference and only
                        // refreshes icons and the cursor. sumCount then rises by 5.
                        if (current != wineSimpleBean.getSelectNum()) {
                            sumCount = sumCount - oldNum;
                            if (current >= nowCount) {
                                imv_add.setImageResource(R.drawable.icon_addwine_dis);
                                current = nowCount;
                            } else {
                                imv_add.setImageResource(R.drawable.icon_addwine_nor);
                            }
                            XHWineItemActivity.listItem.get(WineItemXhAdapter.this.getCurrent()).get(position).setSelectNum(current);
                            LogUtil.printE("num2222222222:" + current);
                            wineSimpleBean.setSelectNum(current);
                            edt_text.setText(current + "");
                            sumCount = sumCount + current;
                            mTvShow.setText(sumCount + "");
                        }
                    }
                } else {
                    // An emptied field counts as zero: the old count is removed from sumCount,
                    // floored at 0, and the bean and listItem are reset.
                    int editNum = wineSimpleBean.getSelectNum();
                    sumCount = sumCount - editNum;
                    if (sumCount <= 0) {
                        sumCount = 0;
                    }
                    mTvShow.setText(sumCount + "");
                    XHWineItemActivity.listItem.get(WineItemXhAdapter.this.getCurrent()).get(position).setSelectNum(0);
                    wineSimpleBean.setSelectNum(0);
                    // Writing "0" re-enters the watcher, which takes the zero branch with an old
                    // count of 0, so nothing is subtracted twice.
                    edt_text.setText("" + 0);
                    if (nowCount > 0) {
                        imv_add.setImageResource(R.drawable.icon_addwine_nor);
                    } else {
                        imv_add.setImageResource(R.drawable.icon_addwine_dis);
                    }
                }
                // Moves the cursor to the end after programmatic text changes, so further typing
                // appends.
                if (edt_num != null && edt_num.getText() != null) {
                    String txt = edt_num.getText().toString();
                    if (BaseStringUtil.isNotEmpty(txt)) {
                        edt_num.setSelection(txt.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }


    }
}
