/*
 * Drives a RecyclerView list of wine rows where the user picks how many bottles of each to
 * transfer and at what price. Each row shows year, price, stock and capacity. The count changes
 * through the add and delete buttons or by typing into the count field. Every path updates the row
 * bean, the matching entry in XHWineTransferItemActivity.listItem at index current, and the
 * running total sumCount shown in mTvShow. A per-holder MyTextWatcher1 clamps typed counts to the
 * stock, and MyTextWatcher copies typed prices into the bean, so callers set mTvShow, sumCount and
 * current before rows bind.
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
import com.evrivex.pandacellar.wine.XHWineTransferItemActivity;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class WineItemXhTransferAdapter extends BaseRecyclerAdapter<WineItemXhTransferAdapter.SimpleAdapterViewHolder> {
    /**
     * Holds BaseBean, but onBindViewHolder casts every row to WineSimpleBean, so any other bean
     * type throws ClassCastException on bind.
     */
    private List<BaseBean> list;
    private Context context;
    private TextView mTvShow;
    /**
     * Total bottles selected across all rows. Each click and each typed change adjusts it and
     * writes it to mTvShow; only the empty-text path clamps it at zero.
     */
    private int sumCount;
    /**
     * Index of the outer list in XHWineTransferItemActivity.listItem whose entries mirror this
     * adapter's rows by position, so that list needs at least as many entries as this one.
     */
    private int current;

    public WineItemXhTransferAdapter(Context context, List<BaseBean> list) {
        this.list = list;
        this.context = context;
    }

    public TextView getmTvShow() {
        return mTvShow;
    }

    /**
     * Must be called before the first bind, since onBindViewHolder writes the total into this view
     * unconditionally and a null view would throw.
     */
    public void setmTvShow(TextView mTvShow) {
        this.mTvShow = mTvShow;
    }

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
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final WineSimpleBean bean = (WineSimpleBean) list.get(position);
        holder.tvYear.setText(bean.getYear());
        holder.tvPrice.setText(bean.getPrice());
        holder.tvNum.setText(bean.getNowcount());
        holder.tv_capa.setText(bean.getCapacity());
        // Stock comes from the nowcount text with "瓶" removed, so "6瓶" gives 6; any other leftover
        // character makes parseInt throw.
        final int nowCount = Integer.parseInt(bean.getNowcount().replace("瓶", ""));

        mTvShow.setText(sumCount + "");
        // The price field stays disabled unless at least one bottle is selected.
        holder.edt_transfer_price.setEnabled(false);
        //del
        if (bean.getSelectNum() > 0) {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
            holder.edt_transfer_price.setEnabled(true);
        } else {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_dis);
        }

        //add
        if (bean.getSelectNum() >= nowCount) {
            holder.imv_add.setImageResource(R.drawable.icon_addwine_dis);
        } else {
            holder.imv_add.setImageResource(R.drawable.icon_addwine_nor);
        }

        //RMB
        holder.myTextWatcher.setWineSimpleBean(bean);
        holder.myTextWatcher.setEdt_text(holder.edt_transfer_price);
        LogUtil.printE("getTurnprice:" + bean.getTurnprice());
        // MyTextWatcher sees this setText: a non-empty price is written back to the bean
        // unchanged, and an empty one leaves the bean alone.
        if (BaseStringUtil.isNotEmpty(bean.getTurnprice())) {
            holder.edt_transfer_price.setText(bean.getTurnprice());
        } else {
            holder.edt_transfer_price.setText("");
        }

        //数量
        holder.myTextWatcher1.setWineSimpleBean(bean);
        holder.myTextWatcher1.setEdt_text(holder.edt_num);
        holder.myTextWatcher1.setData(nowCount, position, holder.imv_del, holder.imv_add);
        // Setting the count text runs MyTextWatcher1 immediately. A nonzero count equal to
        // selectNum changes nothing, while a zero count takes its reset branch, which clears the
        // bean's transfer price and disables the price field again.
        holder.edt_num.setText(bean.getSelectNum() + "");

        if (bean.getSelectNum() > 0) {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
        } else {
            holder.imv_del.setImageResource(R.drawable.icon_delwine_dis);
        }

        // Add click, e.g. selectNum 2 with stock 3 becomes 3, sumCount rises by one and the add
        // icon turns disabled. At stock only the icon is refreshed.
        holder.imv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int new_num = bean.getSelectNum();
                if (new_num < nowCount) {
                    new_num = new_num + 1;
                    bean.setSelectNum(new_num);
                    // The bean is updated before this setText, so when MyTextWatcher1 fires it
                    // finds the text equal to selectNum and leaves sumCount alone; the increment
                    // is done here instead, not twice.
                    holder.edt_num.setText(new_num + "");
                    sumCount = sumCount + 1;
                    mTvShow.setText(sumCount + "");
                    XHWineTransferItemActivity.listItem.get(current).get(position).setSelectNum(new_num);

                    holder.edt_transfer_price.setEnabled(true);
                    holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
                    // With no transfer price yet, it defaults to the list price with the unit
                    // suffix and ".00" removed, e.g. "120.00元/瓶" becomes "120".
                    if (!BaseStringUtil.isNotEmpty(bean.getTurnprice())) {
                        if (BaseStringUtil.isNotEmpty(bean.getPrice())) {
                            holder.edt_transfer_price.setText(bean.getPrice().replace("元/瓶", "").replace(".00", ""));
                            bean.setTurnprice(bean.getPrice().replace("元/瓶", "").replace(".00", ""));
                        }
                    }
                }
                if (new_num >= nowCount) {
                    holder.imv_add.setImageResource(R.drawable.icon_addwine_dis);
                } else {
                    holder.imv_add.setImageResource(R.drawable.icon_addwine_nor);
                }
            }
        });

        // Delete click never goes below zero. Dropping to zero clears and disables the price
        // field, and the add icon is re-enabled because the count is now below stock.
        holder.imv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int new_num = bean.getSelectNum();
                if (new_num > 0) {
                    new_num = new_num - 1;
                    bean.setSelectNum(new_num);
                    // Same order as the add click. At zero the watcher still runs its reset
                    // branch, but with preNum already 0 it does not change sumCount.
                    holder.edt_num.setText(new_num + "");
                    XHWineTransferItemActivity.listItem.get(current).get(position).setSelectNum(new_num);
                    sumCount = sumCount - 1;
                    mTvShow.setText(sumCount + "");
                    if (new_num <= 0) {
                        holder.imv_del.setImageResource(R.drawable.icon_delwine_dis);
                        holder.edt_transfer_price.setEnabled(false);
                        bean.setTurnprice("");
                        holder.edt_transfer_price.setText("");
                    } else {
                        holder.imv_del.setImageResource(R.drawable.icon_delwine_nor);
                    }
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
        // Holders built with isItem false leave every view field null; only those from
        // onCreateViewHolder carry the row views.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Swaps the list reference and redraws all rows; sumCount is not recomputed from the new
     * beans.
     */
    public void setData(List<BaseBean> beans) {
        this.list = beans;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return list;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_xh_transfer, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * insert, remove and clear pass this adapter's current list to the base adapter helpers.
     */
    public void insert(WineSimpleBean wine, int position) {
        insert(list, wine, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvYear, tvPrice, tvNum, tv_capa;
        private ImageView imv_del, imv_add;
        private EditText edt_num;
        private EditText edt_transfer_price;
        private MyTextWatcher myTextWatcher;
        private MyTextWatcher1 myTextWatcher1;

        /**
         * Each holder gets its own pair of watchers, attached once here and re-pointed at a new
         * bean on every bind, so a recycled view never collects extra listeners.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                tvYear = (TextView) view.findViewById(R.id.tv_year);
                tvPrice = (TextView) view.findViewById(R.id.tv_price);
                tvNum = (TextView) view.findViewById(R.id.tv_num);
                imv_del = (ImageView) view.findViewById(R.id.imv_del);
                imv_add = (ImageView) view.findViewById(R.id.imv_add);
                edt_num = (EditText) view.findViewById(R.id.edt_num);
                edt_transfer_price = (EditText) view.findViewById(R.id.edt_transfer_price);
                myTextWatcher1 = new MyTextWatcher1();
                edt_num.addTextChangedListener(myTextWatcher1);
                myTextWatcher = new MyTextWatcher();
                edt_transfer_price.addTextChangedListener(myTextWatcher);
                tv_capa = (TextView) view.findViewById(R.id.tv_capacity);
            }
        }

        /**
         * Handles typed counts. Being nested in the holder, it reaches that holder's
         * edt_transfer_price directly as well as the adapter's sumCount, current and mTvShow.
         */
        public class MyTextWatcher1 implements TextWatcher {
            private WineSimpleBean wineSimpleBean;
            private EditText edt_text;
            int position;
            private ImageView imv_del, imv_add;

            /**
             * Stores the row position used to index listItem and the two button views whose icons
             * this watcher sets.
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
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Works from the field's full text rather than the changed range, and rereads the
                // stock from the bean on every call.
                String str = edt_text.getText().toString();
                int nowCount = Integer.parseInt(wineSimpleBean.getNowcount().replace("瓶", ""));

                if (BaseStringUtil.isNotEmpty(str)) {
                    LogUtil.printE("onTextChanged:" + str);
                    int preNum = wineSimpleBean.getSelectNum();
                    // Any text that is not a plain int, including one that overflows int, is taken
                    // as above the stock and clamped to it below.
                    int number;
                    try {
                        number = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        number = Integer.MAX_VALUE;
                    }

                    // This branch resets the buttons, clears the transfer price and sets the
                    // selected count to zero, removing the old count from sumCount.
                    if (number <= 0) {
                        if (preNum != 0) {
                            sumCount = sumCount - preNum;
                            wineSimpleBean.setSelectNum(0);
                            XHWineTransferItemActivity.listItem.get(current).get(position).setSelectNum(0);
                            mTvShow.setText(sumCount + "");
                        }
                        imv_del.setImageResource(R.drawable.icon_delwine_dis);
                        if (nowCount > 0) {
                            imv_add.setImageResource(R.drawable.icon_addwine_nor);
                        } else {
                            imv_add.setImageResource(R.drawable.icon_addwine_dis);
                        }
                        wineSimpleBean.setTurnprice("");
                        edt_transfer_price.setText("");
                        edt_transfer_price.setEnabled(false);
                    } else {
                        imv_del.setImageResource(R.drawable.icon_delwine_nor);

                        // Only a real change touches the totals: the old count leaves sumCount and
                        // the clamped value enters it. E.g. stock 5, old 2, typed "9": sumCount
                        // drops 2, max is 5, sumCount gains 5 and the field is rewritten to "5".
                        if (number != wineSimpleBean.getSelectNum()) {
                            sumCount = sumCount - preNum;
                            int max = 0;
                            if (number >= nowCount) {
                                imv_add.setImageResource(R.drawable.icon_addwine_dis);
                                max = nowCount;
                            } else {
                                max = number;
                                imv_add.setImageResource(R.drawable.icon_addwine_nor);
                            }
                            XHWineTransferItemActivity.listItem.get(current).get(position).setSelectNum(max);
                            wineSimpleBean.setSelectNum(max);
                            // Rewriting the field re-enters onTextChanged with max. Since
                            // selectNum already equals max, that nested call only refreshes the
                            // delete icon, which ends the recursion.
                            edt_text.setText(max + "");
                            LogUtil.printE("turn:" + wineSimpleBean.getTurnprice() + "   p:" + wineSimpleBean.getPrice());
                            edt_transfer_price.setEnabled(true);
                            if (!BaseStringUtil.isNotEmpty(wineSimpleBean.getTurnprice())) {
                                if (BaseStringUtil.isNotEmpty(wineSimpleBean.getPrice())) {
                                    edt_transfer_price.setText(wineSimpleBean.getPrice().replace("元/瓶", "").replace(".00", ""));
                                    wineSimpleBean.setTurnprice(wineSimpleBean.getPrice().replace("元/瓶", "").replace(".00", ""));
                                }
                            }
                            sumCount = sumCount + max;
                            mTvShow.setText(sumCount + "");
                        }
                    }
                } else {
                    // Empty text removes the old count from the total, clamps the total at zero
                    // and writes "0" back. That nested call takes the zero branch with preNum 0,
                    // so it clears the transfer price and disables the price field without
                    // changing sumCount again.
                    int preNum = wineSimpleBean.getSelectNum();
                    sumCount = sumCount - preNum;
                    if (sumCount <= 0) {
                        sumCount = 0;
                    }
                    mTvShow.setText(sumCount + "");
                    wineSimpleBean.setSelectNum(0);
                    XHWineTransferItemActivity.listItem.get(current).get(position).setSelectNum(0);
                    edt_text.setText("0");
                    imv_del.setImageResource(R.drawable.icon_delwine_dis);
                    if (nowCount > 0) {
                        imv_add.setImageResource(R.drawable.icon_addwine_nor);
                    } else {
                        imv_add.setImageResource(R.drawable.icon_addwine_dis);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }

        /**
         * Copies each non-empty typed price into the bean's turnprice. Clearing the field leaves
         * the old value, which is why the paths that zero the count set turnprice to ""
         * themselves.
         */
        public class MyTextWatcher implements TextWatcher {
            private WineSimpleBean wineSimpleBean;
            private EditText edt_text;

            public MyTextWatcher(EditText edt_text, WineSimpleBean wineSimpleBean) {
                this.edt_text = edt_text;
                this.wineSimpleBean = wineSimpleBean;

            }

            public MyTextWatcher() {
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
                if (BaseStringUtil.isNotEmpty(edt_text) && BaseStringUtil.isNotEmpty(edt_text.getText().toString())) {
                    wineSimpleBean.setTurnprice(edt_text.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }
    }

    /**
     * Positions at or past the end give null; a negative position goes to list.get and throws.
     */
    public BaseBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }
}
