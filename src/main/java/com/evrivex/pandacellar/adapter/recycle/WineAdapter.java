/*
 * Lists cellar wines in a RecyclerView and turns taps on each row into navigation, menus and
 * callbacks. onBindViewHolder fills a row from a WineBean and attaches Onclick listeners whose
 * posType picks the action: add a bottle, open the more menu, share, or open the wine's page.
 * showAlert builds both the more menu and the delete confirmation as AlertViews and stores an
 * alert type and the wine on each one; onItemClick reads them back to decide what a chosen button
 * does. Deleting and sharing are not done here but reported through the inherited holder callback,
 * with code 0 for a confirmed delete and 1 for share.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.cellar.view.SingleCountActivity;
import com.evrivex.pandacellar.notes.SingleNotesActivity;
import com.evrivex.pandacellar.wine.AddWineActivity;
import com.evrivex.pandacellar.wine.AddWineSubmitActivity;
import com.evrivex.pandacellar.wine.WineItemActivity;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.xrefresh.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * Registers itself as the AlertView dismiss and item-click listener, so every menu opened from any
 * row reports back to this one adapter.
 */
public class WineAdapter extends BaseRecyclerAdapter<WineAdapter.SimpleAdapterViewHolder> implements
        OnDismissListener, OnItemClickListener {
    private List<BaseBean> list;
    /**
     * Cast to Activity for every navigation, so it must be an Activity; it is also used to read
     * colours.
     */
    private Context context;

    public WineAdapter(List<BaseBean> list,Context context) {
        super();
        this.list = list;
        this.context=context;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine, parent, false);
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
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        // Elements must be WineBean; the country, area and winery info objects are dereferenced
        // without null checks, so each must be non-null.
        final WineBean wineBean = (WineBean) list.get(position);
        holder.nameTv.setText(wineBean.getWine());
        // The alias line shows only for a non-empty alias and is set to GONE otherwise, so rows
        // without an alias take up no space for it.
        if(list!=null&& !TextUtils.isEmpty(wineBean.getAlias())){
            holder.tv_alias.setText(wineBean.getAlias());
            holder.tv_alias.setVisibility(View.VISIBLE);
        }else {
            holder.tv_alias.setVisibility(View.GONE);
        }
        holder.nameTv.setText(wineBean.getWine());
        // Country, area and winery each fall back to a placeholder text when empty; area and
        // winery also get a label prefix in front of the value or placeholder.
        holder.mTvCountry.setText(BaseStringUtil.isNotEmpty(wineBean.getCountryInfo().getCountry())?wineBean.getCountryInfo().getCountry():"国家(暂无)");
        holder.mTvFactory.setText("产区："+(BaseStringUtil.isNotEmpty(wineBean.getAreaInfo().getArea())?wineBean.getAreaInfo().getArea():"产区(暂无)"));
        holder.tv_winery.setText("酒庄："+(BaseStringUtil.isNotEmpty(wineBean.getWineryInfo().getWinery())?wineBean.getWineryInfo().getWinery():"酒庄(暂无)"));
        // Both counts are shown exactly as the bean stores them, with no formatting.
        holder.tv_num.setText(wineBean.getNcount());
        holder.tv_num_all.setText(wineBean.getAcount());

        // The add text and add icon share one listener, and the share text and share icon share
        // another; posType 0 is add, 1 the more menu, 2 share and 3 a tap on the whole row.
        Onclick mOnclick=new Onclick(wineBean,0);
        holder.tv_add.setOnClickListener(mOnclick);
        holder.iv_add.setOnClickListener(mOnclick);

        mOnclick=new Onclick(wineBean,2);
        holder.tv_shared.setOnClickListener(mOnclick);
        holder.iv_shared.setOnClickListener(mOnclick);

        holder.iv_more.setOnClickListener(new Onclick(wineBean,1));
        holder.rl_item.setOnClickListener(new Onclick(wineBean,3));
    }

    /**
     * Child views are looked up only when isItem is true; otherwise every field stays null.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rl_item;
        private TextView nameTv,tv_alias,mTvCountry,mTvFactory,tv_winery;
        private TextView tv_num,tv_num_all;
        private TextView tv_add,tv_shared;
        public ImageView iv_add,iv_shared;
        public ImageView iv_more;

        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem) {
                nameTv = (TextView) itemView.findViewById(R.id.tv_name);
                tv_alias=(TextView) itemView.findViewById(R.id.tv_alias);
                mTvCountry = (TextView) itemView.findViewById(R.id.tv_country_name);
                mTvFactory = (TextView) itemView.findViewById(R.id.tv_factory);
                tv_winery = (TextView) itemView.findViewById(R.id.tv_winery);
                tv_num=(TextView) itemView.findViewById(R.id.tv_num);
                tv_num_all=(TextView) itemView.findViewById(R.id.tv_num_all);
                tv_add=(TextView) itemView.findViewById(R.id.tv_add);
                tv_shared=(TextView) itemView.findViewById(R.id.tv_shared);
                iv_add=(ImageView) itemView.findViewById(R.id.iv_add);
                iv_shared=(ImageView) itemView.findViewById(R.id.iv_shared);
                iv_more=(ImageView) itemView.findViewById(R.id.iv_more);
                rl_item=(RelativeLayout)itemView.findViewById(R.id.rl_item);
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

    public void insert(WineBean wineBean, int position) {
        insert(list, wineBean, position);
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

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Handles button taps from both alerts built by showAlert: type 2 is the delete confirmation,
     * and every other type, including the menu's type 1, goes to the default branch.
     */
    @Override
    public void onItemClick(Object o, int position) {
        // -1 is the cancel position
        if(position != -1){
            Intent intent = new Intent();
            AlertView alertView= (AlertView) o;
            int alertType=alertView.getAlertType();
            // The wine is read from the alert, where showAlert stored it, so the menu acts on the
            // row that opened it even if rows were rebound since.
            final WineBean wineBean= (WineBean) alertView.getObject();
            switch (alertType) {
            default:
                // Custom wines ("1") and all others get the same position mapping; the only
                // difference is that editing a non-custom wine adds a "type" extra to the
                // AddWineActivity intent.
                if("1".equals(wineBean.getIs_custom())){
                    // Position 0 opens AddWineActivity for editing, 1 SingleNotesActivity, 2
                    // SingleCountActivity, and 3 opens the delete confirmation; each of these
                    // screens gets the wine under the "wineBean" extra.
                    switch (position){
                        case 0:
                            intent.setClass((Activity) context, AddWineActivity.class);
                            intent.putExtra("wineBean",wineBean);
                            ((Activity) context).startActivity(intent);
                            break;
                        case 1:
                            intent.setClass((Activity) context, SingleNotesActivity.class);
                            intent.putExtra("wineBean",wineBean);
                            ((Activity) context).startActivity(intent);
                            break;
                        case 2:
                            intent.setClass((Activity) context, SingleCountActivity.class);
                            intent.putExtra("wineBean",wineBean);
                            ((Activity) context).startActivity(intent);
                            break;
                        case 3:
                            // new Handler() needs a Looper on the current thread, so one is
                            // prepared when the thread has none; without it the constructor would
                            // throw.
                            if(Looper.myLooper() == null )
                                Looper.prepare();
                            // The confirmation is posted 500 ms later, so it appears only after
                            // this menu callback has returned; it uses alert type 2 and carries
                            // the same wine.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2, wineBean, AlertView.Style.Alert, new String[]{"确定"}, null);
                                }
                            }, 500);
                            break;
                    }
                }else {
                    switch (position) {
                        case 0:
                            intent.setClass((Activity) context, AddWineActivity.class);
                            intent.putExtra("wineBean", wineBean);
                            intent.putExtra("type", "别人的");
                            ((Activity) context).startActivity(intent);
                            break;
                        case 1:
                            intent.setClass((Activity) context, SingleNotesActivity.class);
                            intent.putExtra("wineBean",wineBean);
                            ((Activity) context).startActivity(intent);
                            break;
                        case 2:
                            intent.setClass((Activity) context, SingleCountActivity.class);
                            intent.putExtra("wineBean",wineBean);
                            ((Activity) context).startActivity(intent);
                            break;
                        case 3:
                            if(Looper.myLooper() == null )
                                Looper.prepare();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAlert("删除藏酒", "是否删除藏酒", null, "取消", 2, wineBean, AlertView.Style.Alert, new String[]{"确定"}, null);
                                }
                            }, 500);
                            break;
                    }
                }
                break;
            // The confirmation's only non-cancel button is its single destructive button at
            // position 0; after 100 ms the delete is handed to the holder callback as code 0 with
            // the wine.
            case 2:
                switch (position){
                    case 0:
                        if(Looper.myLooper() == null )
                            Looper.prepare();
                        LogUtil.printE("删除");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHolderCallBack.recyclerCallback(0,"",wineBean,0);
                            }
                        }, 100);
                        break;
                }

                break;
        }
        }
    }

    /**
     * One listener type serves all row actions; the wine and the action code are fixed when the
     * listener is made at bind time.
     */
    private class Onclick implements View.OnClickListener {
        private int posType=0;
        private WineBean wineBean;
        private Onclick(WineBean wineBean,int posType){
            this.wineBean=wineBean;
            this.posType=posType;
        }
        @Override
        public void onClick(View view) {
            switch (posType){
                case 0:
                    // Opens AddWineSubmitActivity with the wine's fields copied into separate
                    // extras instead of passing the bean; the grape info is dereferenced too, so
                    // it must be non-null.
                    Intent intent = new Intent();
                    intent.setClass((Activity) context, AddWineSubmitActivity.class);
                    intent.putExtra("wName",wineBean.getWine());
                    intent.putExtra("alias",wineBean.getAlias());
                    intent.putExtra("wCountry",wineBean.getCountryInfo().getCountry());
                    intent.putExtra("wUnit",wineBean.getAreaInfo().getArea());
                    intent.putExtra("areaid",wineBean.getAreaInfo().getAreaid());
                    intent.putExtra("wChatuau",wineBean.getWineryInfo().getWinery());
                    intent.putExtra("wType",wineBean.getTypeid());
                    intent.putExtra("wColor",wineBean.getColorid());
                    intent.putExtra("wKind",wineBean.getGrapeInfo().getGrape());
                    ((Activity) context).startActivity(intent);
                    break;
                case 1:
                    // Both branches open the same action sheet: alert type 1, one destructive
                    // button and three other buttons.
                    if("1".equals(wineBean.getIs_custom())) {
                        showAlert(null, null, null, "取消", 1, wineBean, AlertView.Style.ActionSheet, new String[]{"删除"}, new String[]{"编辑", "查看藏酒库存记录", "数据统计"});
                    }else {
                        showAlert(null, null, null, "取消", 1, wineBean, AlertView.Style.ActionSheet, new String[]{"删除"}, new String[]{"编辑", "查看藏酒库存记录", "数据统计"});
                    }
                    break;
                case 2:
                    // Sharing is left to the holder callback and marked by code 1.
                    mHolderCallBack.recyclerCallback(1,"",wineBean,0);
                    break;
                case 3:
                    // Reuses the intent variable declared under case 0, which is in scope because
                    // all cases of a switch share one block; it is assigned fresh here, so no
                    // value carries over.
                    intent=new Intent((Activity) context,WineItemActivity.class);
                    intent.putExtra("wineBean",wineBean);
                    ((Activity) context).startActivity(intent);
                    break;
            }
        }
    }

    //alert弹出框
    private void showAlert(String title, String msg, String cancel, String destructive, int tag,Object object, AlertView.Style style,
                           String[] destructiveButtons, String[] otherButtons) {
        // The adapter is passed as the item-click listener, so button taps come back to
        // onItemClick; the colour array holds black, red and black in that order.
        AlertView mAlertView = new AlertView(title, msg, cancel, destructive, destructiveButtons, otherButtons, context, style, this,false,new int[]{context.getResources().getColor(R.color.black1),context.getResources().getColor(R.color.red3),context.getResources().getColor(R.color.black1)});
        mAlertView.setCancelable(true).setOnDismissListener(this);
        LogUtil.printE("mAlertView:"+mAlertView);
        // onItemClick reads the type and object back with getAlertType and getObject; they are set
        // before show, so they are in place before any tap.
        mAlertView.setAlertType(tag);
        mAlertView.setObject(object);
        mAlertView.show();
    }
}
