/*
 * Lists BaseBean rows in a RecyclerView using item_admin_status and drives wine actions through
 * AlertView dialogs. showAlert stores an alert type and a WineBean on the dialog, and onItemClick
 * reads them back: type 2 is a delete confirmation, and any other type is treated as an action
 * menu. From the menu, item 0 opens AddWineActivity for the wine, and item 3 opens the
 * confirmation after a delay. Confirming passes the wine to the holder callback inherited from
 * BaseRecyclerAdapter. The context must be an Activity, because onItemClick and Onclick cast it to
 * one to start activities.
 */
package com.evrivex.pandacellar.adapter.recycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 简单列表适配器
 */
public class AdminStatusAdapter extends BaseRecyclerAdapter<AdminStatusAdapter.SimpleAdapterViewHolder> implements OnDismissListener, OnItemClickListener {

    private List<BaseBean> list;
    private Context context;


    public AdminStatusAdapter(List<BaseBean> list, Context context) {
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
                .inflate(R.layout.item_admin_status, viewGroup, false);

        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder simpleAdapterViewHolder, int position, boolean isItem) {
    }

    @Override
    public int getAdapterItemCount() {
        // A null list throws here; neither the constructor nor setData checks for one.
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<BaseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<BaseBean> getData() {
        return list;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {


        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
        }
    }

    /**
     * Takes a WineBean, which matches the cast onItemClick applies to the dialog object.
     */
    public void insert(WineBean item, int pos) {
        insert(list, item, pos);
    }

    public void remove(int pos) {
        remove(list, pos);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Only the upper bound is checked: an index at or past the end returns null, and a negative
     * one reaches list.get and throws.
     */
    public BaseBean getItem(int pos) {
        if (pos < list.size()) {
            return list.get(pos);
        }
        return null;
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * The adapter is passed to the AlertView and also set as its dismiss listener, so a choice
     * comes back to onItemClick on this instance. alertType and object ride on the dialog so the
     * handler can tell which dialog fired and which wine it concerns. The int array carries the
     * black1, red3 and black1 colours.
     */
    private void showAlert(String message, String title, String msgCancel, String cancel, int alertType, Object object, AlertView.Style style, String[] itemTitles, String[] destructive) {
        AlertView mAlertView;
        mAlertView = new AlertView(message, title, msgCancel, cancel, itemTitles, destructive, context, style, this, false,
                new int[]{context.getResources().getColor(R.color.black1), context.getResources().getColor(R.color.red3), context.getResources().getColor(R.color.black1)})
                .setCancelable(true).setOnDismissListener(this);

        LogUtil.printE("mAlertView:" + mAlertView);
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 is dropped before anything is read from the dialog.
        if (position == -1) return;
        Intent intent = new Intent();
        AlertView mAlertView = (AlertView) o;
        int alertType = ((AlertView) o).getAlertType();
        // Every alert that reaches this point must carry a WineBean, or this cast throws
        // ClassCastException.
        final WineBean object = (WineBean) mAlertView.getObject();
        // Type 2 is the confirmation scheduled by menu item 3 below; its only item, index 0,
        // confirms.
        if (alertType == 2) {
            if (position == 0) {
                // new Handler() needs a Looper on the current thread, so one is prepared when
                // missing to keep the constructor from throwing.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                LogUtil.printE("删除");
                // The callback runs 100 ms later from the Handler's queue, with the wine captured
                // in the final local object.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHolderCallBack.recyclerCallback(0, "", object, 0);
                    }
                }, 100);
            }
        } else {
            switch (position) {
                case 0:
                    // putExtra accepts an object only as Serializable or Parcelable, so WineBean
                    // is sent as one of these under the wineBean key.
                    intent.setClass((Activity) context, AddWineActivity.class);
                    intent.putExtra("wineBean", object);
                    ((Activity) context).startActivity(intent);
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Same Looper guard as above, needed before the Handler below is created.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // After 500 ms a type 2 confirmation is shown for the same wine, so its answer
                    // comes back through the delete branch above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2, object, AlertView.Style.Alert, new String[]{"确定"}, null);
                        }
                    }, 500);
                    break;
            }
        }
    }

    /**
     * Builds one item_notes_wine_title block. When isBottom is true the wine name goes in
     * tv_wine_title, otherwise in tv_wine_name. One item_notes_wine row is appended to
     * layout_content for each WineSimpleBean, and a null or empty list gives the header alone.
     */
    private View addLayout2(NotesWineBean bean, boolean isBottom) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_notes_wine_title, null);
        LinearLayout layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
        TextView tv_wine_name = (TextView) convertView.findViewById(R.id.tv_wine_name);
        TextView tv_wine_title = (TextView) convertView.findViewById(R.id.tv_wine_title);
        if (isBottom) {
            tv_wine_title.setVisibility(View.VISIBLE);
            tv_wine_name.setVisibility(View.GONE);
        } else {
            tv_wine_title.setVisibility(View.GONE);
            tv_wine_name.setVisibility(View.VISIBLE);
        }
        tv_wine_title.setText(bean.getWine());
        tv_wine_name.setText(bean.getWine());
        List<WineSimpleBean> list = bean.getList();
        if (list != null && list.size() > 0) {
            for (WineSimpleBean simpleBean : list) {
                layout_content.addView(addLayout3(simpleBean));
            }
        }
        return convertView;
    }

    /**
     * Inflated with no parent, so the row takes its layout parameters from the container it is
     * later added to; it shows the bean's year, price and count.
     */
    private View addLayout3(WineSimpleBean bean) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.item_notes_wine, null);
        TextView tv_year = (TextView) convertView.findViewById(R.id.tv_year);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        tv_year.setText(bean.getYear());
        tv_price.setText(bean.getPrice());
        tv_num.setText(bean.getCount());
        return convertView;
    }

    /**
     * Opens a NotesBean when clicked. Type "1" goes to NotesItemAddActivity, and any other type,
     * null included, goes to NotesItemXHActivity; the bean is sent as the bean extra.
     */
    private class Onclick implements View.OnClickListener {
        private NotesBean wineBean;
        private int posType = 0;

        private Onclick(NotesBean item) {
            this.wineBean = item;
        }

        private Onclick(NotesBean wineBean, int posType) {
            this.wineBean = wineBean;
            this.posType = posType;
        }


        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("bean", wineBean);
            if ("1".equals(wineBean.getType())) {
                intent.setClass((Activity) context, NotesItemAddActivity.class);
            } else {
                intent.setClass((Activity) context, NotesItemXHActivity.class);
            }
            ((Activity) context).startActivity(intent);
        }
    }
}
