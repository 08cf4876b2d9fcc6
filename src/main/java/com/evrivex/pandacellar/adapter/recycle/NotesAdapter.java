/*
 * Turns a list of record entries into rows of item_notes_bg_1. Each row can show a date header,
 * the entry time, an action label chosen by the type code "1" to "5", a count, and nested wine
 * blocks built by addLayout2 and addLayout3. Tapping a row opens NotesItemAddActivity for type "1"
 * and NotesItemXHActivity for any other type. The adapter is also the AlertView click listener. In
 * onItemClick, the delete choice of a normal alert opens a confirmation alert of type 2.
 * Confirming that alert passes its WineBean to mHolderCallBack.recyclerCallback.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.NotesBean;
import com.evrivex.pandacellar.bean.NotesWineBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.notes.NotesItemAddActivity;
import com.evrivex.pandacellar.notes.NotesItemXHActivity;
import com.evrivex.pandacellar.wine.AddWineActivity;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.DateUtils;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.Calendar;
import java.util.List;

public class NotesAdapter extends BaseRecyclerAdapter<NotesAdapter.SimpleAdapterViewHolder> implements OnDismissListener,
        OnItemClickListener {
    /**
     * Items are stored as BaseBean but cast to NotesBean when bound, so every element must be a
     * NotesBean or binding throws ClassCastException.
     */
    private List<BaseBean> list;
    /**
     * The click handlers cast this to Activity to start screens, so it must be an Activity.
     */
    private Context context;

    public NotesAdapter(List<BaseBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder simpleHolder, final int position, boolean isItem) {
        // The spacer is visible only on the first row. It is set on every bind because holders are
        // recycled and could keep the state of another position.
        if (position == 0)
            simpleHolder.view_viewstub.setVisibility(View.VISIBLE);
        else
            simpleHolder.view_viewstub.setVisibility(View.GONE);
        // True only for type "1" rows. It is passed to addLayout2, which shows the wine's title
        // view instead of its name view when this is true.
        boolean b = false;
        final NotesBean bean = (NotesBean) this.list.get(position);
        if (bean != null) {
            // The header is parsed from comparetime with the pattern yyyy-MM-dd. Calendar.MONTH is
            // zero-based, so March parses as 2 and is shown as 3月 after the +1.
            if (bean.isShowDate()) {
                simpleHolder.layout_date.setVisibility(View.VISIBLE);
                simpleHolder.tv_year.setText(String.valueOf(DateUtils.strToInt(bean.getComparetime(), Calendar.YEAR, "yyyy-MM-dd")));
                simpleHolder.tv_month.setText(String.valueOf(DateUtils.strToInt(bean.getComparetime(), Calendar.MONTH, "yyyy-MM-dd") + 1) + "月");
                simpleHolder.tv_day.setText(String.valueOf(DateUtils.strToInt(bean.getComparetime(), Calendar.DATE, "yyyy-MM-dd")));
            } else
                simpleHolder.layout_date.setVisibility(View.GONE);
            // The full "yyyy-MM-dd HH:mm" time string is parsed, then reformatted to keep only
            // HH:mm.
            simpleHolder.tv_time.setText(DateUtils.dateToString(DateUtils.strToDate(bean.getTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));

            //消耗数量
            simpleHolder.tv_num.setTextColor(context.getResources().getColor(R.color.black1));
            // The count colour and the persons view are reset before the type branches because a
            // recycled holder may still be red from a type "1" row or hidden from a type "5" row.
            simpleHolder.tv_persons.setVisibility(View.VISIBLE);
            // Type "1" hides the whole ll_layout1 block and uses a red label and count. The title,
            // remarks and address views inside that block are left as they are.
            if ("1".equals(bean.getType())) {
                b = true;
                simpleHolder.ll_layout1.setVisibility(View.GONE);
                simpleHolder.tv_use.setText("增加");
                simpleHolder.tv_num.setTextColor(context.getResources().getColor(R.color.red3));
                simpleHolder.tv_use.setBackgroundResource(R.drawable.shape_red_r4_);
                simpleHolder.tv_use.setTextColor(context.getResources().getColor(R.color.red3));
            } else if ("2".equals(bean.getType())) {
                simpleHolder.tv_use.setBackgroundResource(R.drawable.shape_black_r4_);
                simpleHolder.tv_use.setTextColor(context.getResources().getColor(R.color.black1));

                simpleHolder.tv_use.setText("饮用");
                simpleHolder.ll_layout1.setVisibility(View.VISIBLE);
                simpleHolder.tv_title.setVisibility(View.VISIBLE);
                simpleHolder.tv_title.setText(bean.getTitle());
                simpleHolder.tv_remark2.setVisibility(View.GONE);
                if (BaseStringUtil.isNotEmpty(bean.getRemarks())) {
                    simpleHolder.tv_remark.setText(bean.getRemarks());
                    simpleHolder.tv_remark.setVisibility(View.VISIBLE);
                } else
                    simpleHolder.tv_remark.setVisibility(View.GONE);
                simpleHolder.ll_address.setVisibility(View.VISIBLE);
                simpleHolder.tv_persons.setText("共" + bean.getNum() + "人");
                simpleHolder.tv_address.setText(bean.getPlace());
            } else if ("3".equals(bean.getType())) {
                simpleHolder.tv_use.setBackgroundResource(R.drawable.shape_black_r4_);
                simpleHolder.tv_use.setTextColor(context.getResources().getColor(R.color.black1));
                simpleHolder.tv_use.setText("赠予");
                simpleHolder.tv_title.setVisibility(View.GONE);
                simpleHolder.ll_layout1.setVisibility(View.VISIBLE);
                simpleHolder.tv_remark.setVisibility(View.GONE);
                if (BaseStringUtil.isNotEmpty(bean.getRemarks())) {
                    simpleHolder.tv_remark2.setVisibility(View.VISIBLE);
                    simpleHolder.tv_remark2.setText(bean.getRemarks());
                } else
                    simpleHolder.tv_remark2.setVisibility(View.GONE);
                simpleHolder.ll_address.setVisibility(View.GONE);
                simpleHolder.tv_persons.setText(bean.getGivename());
            } else if ("4".equals(bean.getType())) {
                simpleHolder.tv_use.setBackgroundResource(R.drawable.shape_black_r4_);
                simpleHolder.tv_use.setTextColor(context.getResources().getColor(R.color.black1));
                simpleHolder.tv_use.setText("转让");
                simpleHolder.tv_title.setVisibility(View.GONE);
                simpleHolder.ll_layout1.setVisibility(View.VISIBLE);
                simpleHolder.tv_remark.setVisibility(View.GONE);
                if (BaseStringUtil.isNotEmpty(bean.getRemarks())) {
                    simpleHolder.tv_remark2.setVisibility(View.VISIBLE);
                    simpleHolder.tv_remark2.setText(bean.getRemarks());
                } else
                    simpleHolder.tv_remark2.setVisibility(View.GONE);
                simpleHolder.ll_address.setVisibility(View.GONE);
                simpleHolder.tv_persons.setText(bean.getGivename());
            } else if ("5".equals(bean.getType())) {
                simpleHolder.tv_use.setBackgroundResource(R.drawable.shape_black_r4_);
                simpleHolder.tv_use.setTextColor(context.getResources().getColor(R.color.black1));
                simpleHolder.tv_use.setText("其他");
                simpleHolder.ll_layout1.setVisibility(View.VISIBLE);
                simpleHolder.tv_title.setVisibility(View.VISIBLE);
                simpleHolder.tv_title.setText(bean.getTitle());
                simpleHolder.tv_persons.setVisibility(View.GONE);
                simpleHolder.tv_remark.setVisibility(View.GONE);
                simpleHolder.tv_remark2.setVisibility(View.VISIBLE);
                simpleHolder.ll_address.setVisibility(View.GONE);
                if (BaseStringUtil.isNotEmpty(bean.getRemarks())) {
                    simpleHolder.tv_remark2.setVisibility(View.VISIBLE);
                    simpleHolder.tv_remark2.setText(bean.getRemarks());
                } else
                    simpleHolder.tv_remark2.setVisibility(View.GONE);
            }
            // Padding is applied after setBackgroundResource because setting a background drawable
            // can replace the view's padding. The values are raw pixels.
            simpleHolder.tv_use.setPadding(15, 5, 15, 5);

            simpleHolder.tv_num.setText(bean.getConsumecount());
            List<NotesWineBean> winesList = bean.getWinesList();
            // Old wine blocks are cleared before adding new ones so that a recycled holder does
            // not keep the previous row's blocks. One block is added per NotesWineBean.
            if (winesList != null && winesList.size() > 0) {
                simpleHolder.ll_wine_info.removeAllViews();
                for (NotesWineBean bean2 : winesList) {
                    simpleHolder.ll_wine_info.addView(addLayout2(bean2, b));
                }
            }
        }
        // A new listener is created on each bind so the click opens the bean of the row currently
        // shown.
        simpleHolder.ll_auto_item.setOnClickListener(new Onclick(bean, 0));
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * A holder made with false skips every view lookup, so all of its view fields stay null.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i, boolean isItem) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes_bg_1, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * The given list reference replaces the current one, and every row is redrawn.
     */
    public void setData(List<BaseBean> newData) {
        this.list = newData;
        this.notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return this.list;
    }

    /**
     * insert, remove and clear pass the same list reference that getData returns to the inherited
     * helpers.
     */
    public void insert(NotesBean bean, int position) {
        insert(list, bean, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null for positions past the end. A negative position still reaches List.get and
     * throws.
     */
    public BaseBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }

        return null;
    }

    /**
     * @param title         标题
     * @param cancelTitle   取消标题
     * @param alertType     弹框类型
     * @param mewWine       当前对象
     * @param mAlertViewExt 样式
     */
    private void showAlert(String title, String msg, String date, String cancelTitle, int alertType, Object mewWine,
                           AlertView.Style mAlertViewExt, String[] destructive, String[] others) {
        // Button colours are black, red and black. The alert is cancelable, and this adapter
        // receives both its item clicks and its dismissal.
        AlertView mAlertView;
        mAlertView = new AlertView(title, msg, date, cancelTitle, destructive, others, context, mAlertViewExt,
                this, false, new int[]{context.getResources().getColor(R.color.black1),
                context.getResources().getColor(R.color.red3),
                context.getResources().getColor(R.color.black1)}).setCancelable(true)
                .setOnDismissListener(this);
        LogUtil.printE("mAlertView:" + mAlertView);
        // The alert type and object are stored on the AlertView so onItemClick can read them back
        // to decide the action.
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(mewWine);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object param) {

    }

    /**
     * param is the AlertView that was clicked. Its stored object is cast to WineBean, so any
     * object passed to showAlert must be a WineBean or null.
     */
    @Override
    public void onItemClick(Object param, final int position) {
        // -1 表示点击了取消
        if (position == -1) {
            return;
        }
        Intent intent = new Intent();
        AlertView alertView = (AlertView) param;
        final int alertType = alertView.getAlertType();
        final WineBean object = (WineBean) alertView
                .getObject();
        // Any alert type other than 2 takes the default branch. Position 0 opens AddWineActivity
        // for the wine. Position 3 schedules a delete confirmation.
        switch (alertType) {
            default:// 正常操作
                switch (position) {
                    case 0:// 编辑
                        intent.setClass((Activity) context, AddWineActivity.class);
                        intent.putExtra("wineBean", object);
                        ((Activity) context).startActivity(intent);
                        break;
                    case 3:// 删除
                        // new Handler() needs a Looper on the current thread, so one is prepared
                        // if missing. After 500 ms, an alert of type 2 with the same WineBean is
                        // shown, so its "确定" click lands in case 2.
                        if (Looper.myLooper() == null)
                            Looper.prepare();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAlert("删除藏酒", "是否删除藏酒",
                                        null, "取消",
                                        2, object,
                                        AlertView.Style.Alert, new String[]{"确定"}, null);
                            }
                        }, 500);

                        break;

                    default:
                        break;
                }
                break;
            // Confirming at position 0 calls recyclerCallback 100 ms later with code 0 and the
            // WineBean. Any other position does nothing.
            case 2:
                switch (position) {
                    case 0:// 确定
                    {
                        if (Looper.myLooper() == null)
                            Looper.prepare();
                        LogUtil.printE("删除");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHolderCallBack.recyclerCallback(0, "",
                                        object, 0);
                            }
                        }, 100);
                    }
                    break;

                    default:
                        break;
                }
                break;
        }
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_date;
        private LinearLayout ll_layout1;
        private View view_viewstub;
        private TextView tv_num, tv_use, tv_month, tv_day, tv_year, tv_time, tv_title, tv_remark, tv_remark2, tv_address, tv_persons;
        private LinearLayout ll_address;
        private LinearLayout ll_wine_info;
        private RelativeLayout ll_auto_item;

        /**
         * isList is true only from onCreateViewHolder, which is the only path that looks up the
         * row's views.
         */
        public SimpleAdapterViewHolder(View view, boolean isList) {
            super(view);
            if (isList) {
                layout_date = (LinearLayout) view.findViewById(R.id.layout_date);
                ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
                view_viewstub = view.findViewById(R.id.view_viewstub);
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_use = (TextView) view.findViewById(R.id.tv_use);
                tv_month = (TextView) view.findViewById(R.id.tv_month);
                tv_day = (TextView) view.findViewById(R.id.tv_day);
                tv_year = (TextView) view.findViewById(R.id.tv_year);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_remark = (TextView) view.findViewById(R.id.tv_remark);
                tv_remark2 = (TextView) view.findViewById(R.id.tv_remark2);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_persons = (TextView) view.findViewById(R.id.tv_persons);
                ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
                ll_wine_info = (LinearLayout) view.findViewById(R.id.ll_wine_info);
                ll_auto_item = (RelativeLayout) view.findViewById(R.id.ll_auto_item);
            }
        }
    }

    /**
     * 每一项的点击事件
     */
    private class Onclick implements View.OnClickListener {
        private int posType = 0;
        private NotesBean wineBean;

        private Onclick(NotesBean wineBean) {
            this.wineBean = wineBean;
        }

        private Onclick(NotesBean wineBean, int posType) {
            this.wineBean = wineBean;
            this.posType = posType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("bean", wineBean);
            // The bean is passed under the key "bean". Type "1" opens NotesItemAddActivity, and
            // every other type opens NotesItemXHActivity.
            if ("1".equals(wineBean.getType())) {
                intent.setClass((Activity) context, NotesItemAddActivity.class);
            } else {
                intent.setClass((Activity) context, NotesItemXHActivity.class);
            }
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 生成酒款标题及其年份明细的视图
     */
    private View addLayout2(NotesWineBean bean, boolean b) {
        // The layout is inflated with no parent, so the layout params on its XML root are not
        // applied. The caller adds the view to ll_wine_info.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_notes_wine_title, null);
        final LinearLayout layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
        final TextView tv_wine_name = (TextView) view.findViewById(R.id.tv_wine_name);
        final TextView tv_wine_title = (TextView) view.findViewById(R.id.tv_wine_title);
        final TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);

        // Both title views get the same wine text. b only decides which of the two is visible.
        if (b) {
            tv_wine_title.setVisibility(View.VISIBLE);
            tv_wine_name.setVisibility(View.GONE);
        } else {
            tv_wine_title.setVisibility(View.GONE);
            tv_wine_name.setVisibility(View.VISIBLE);
        }
        tv_wine_title.setText(bean.getWine());
        tv_wine_name.setText(bean.getWine());

        // The null check is on the adapter's list field, not on the wine. The alias line shows
        // only when the alias is non-empty.
        if (list != null && !TextUtils.isEmpty(bean.getAlias())) {
            tv_alias.setText(bean.getAlias());
            tv_alias.setVisibility(View.VISIBLE);
        } else
            tv_alias.setVisibility(View.GONE);

        // Each WineSimpleBean becomes one row from addLayout3. The view is freshly inflated, so
        // nothing needs clearing first.
        List<WineSimpleBean> list2 = bean.getList();
        if (list2 != null && list2.size() > 0) {
            for (WineSimpleBean bean2 : list2) {
                layout_content.addView(addLayout3(bean2));
            }
        }
        return view;
    }

    /**
     * 生成单个年份明细的视图
     */
    private View addLayout3(WineSimpleBean bean) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_notes_wine, null);
        final TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        final TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        final TextView tv_capacity = (TextView) view.findViewById(R.id.tv_capacity);

        // The year "NV年" is shown as "NV". Any other year string is shown unchanged.
        tv_year.setText("NV年".equals(bean.getYear()) ? "NV" : bean.getYear());
        tv_price.setText(bean.getPrice());
        tv_num.setText(bean.getCount());
        tv_capacity.setText(bean.getCapacity());
        return view;
    }
}
