/*
 * Binds one wine row of the collection list, showing name, bottle count and winery, plus an edit
 * checkbox that is visible while the static WineManagerAdapter.isEdit is on. Row taps toggle the
 * checkbox only in edit mode. Each checkbox change goes through upMap, which keeps
 * App.checkedWineBaseIds and the shared select-all checkbox in step with WineActivity.wineSize.
 * The transfer button and the select-all checkbox report to the inherited holder callback with
 * action codes 3 and 4.
 */
package com.evrivex.pandacellar.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.impl.WineManagerAdapter;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.wine.WineActivity;

import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;

/**
 * 我的藏酒item
 */
public class WineManagerHolder extends BaseHolder<WineBean> {
    Context mContext;
    private ImageLoader mImageLoader;
    private int mPositon;
    /**
     * Shared select-all checkbox supplied by the list screen. Each render attaches this row's
     * click listener to it, replacing the previous one.
     */
    private CheckBox checkBox;
    private SwipeMenuLayout sw_manager;
    private CheckBox mCbEdit;
    private RelativeLayout rl_item;
    private TextView tv_name,tv_num,tv_winery;
    private ImageButton ib_transfer;
    private ImageView iv_right_arrow;
    private View view_line;
    /**
     * Mirrors the header checkbox as last set by upMap.
     */
    private boolean isAllStatus = false;

    public WineManagerHolder(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public WineManagerHolder(Context mContext, ImageLoader mImageLoader, int mPositon, CheckBox chexkBox, int listSize) {
        super(mContext);
        this.mContext = mContext;
        this.mImageLoader = mImageLoader;
        this.mPositon = mPositon;
        this.checkBox = chexkBox;
    }


    @Override
    protected View initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_wine_cellar, null);
        sw_manager = view.findViewById(R.id.sw_manager);
        mCbEdit = view.findViewById(R.id.cb_edit);
        rl_item = view.findViewById(R.id.rl_item);
        tv_name = view.findViewById(R.id.tv_name);
        tv_num = view.findViewById(R.id.tv_count);
        tv_winery = view.findViewById(R.id.tv_winery);
        view_line = view.findViewById(R.id.view_line);
        iv_right_arrow = view.findViewById(R.id.iv_right_arrow);
        ib_transfer = view.findViewById(R.id.ib_transfer);
        return view;
    }

    @Override
    public void renderView(final int index, final int position,  final WineBean data) {
        if (data != null) {
            LogUtil.printE("cb:"+data.isCheck());
            // The old listener is removed before the checked state is restored, so binding does
            // not run upMap or change App.checkedWineBaseIds.
            mCbEdit.setOnCheckedChangeListener(null);
            mCbEdit.setChecked(data.isCheck());
            if (BaseStringUtil.isNotEmpty(data.getWine())) {
                tv_name.setText(data.getWine());
            }
            // The arrow stays hidden in every state of this row.
            iv_right_arrow.setVisibility(View.GONE);
            if (WineManagerAdapter.isEdit) {
                mCbEdit.setVisibility(View.VISIBLE);
            } else {
                mCbEdit.setVisibility(View.GONE);
            }
            if (BaseStringUtil.isNotEmpty(data.getNcount())) {
                // The count is shown with the bottle unit suffix. An empty count leaves the text
                // as it was.
                tv_num.setText(data.getNcount()+"瓶");
            }
            // The translated winery name is preferred, with the original name as the fallback. If
            // both are empty the text is left unchanged. getWineryInfo must return a non-null
            // value here.
            if (BaseStringUtil.isNotEmpty(data.getWineryInfo().getWineryTranslation())) {
                tv_winery.setText(data.getWineryInfo().getWineryTranslation());
            }else if (BaseStringUtil.isNotEmpty(data.getWineryInfo().getWinery())){
                tv_winery.setText(data.getWineryInfo().getWinery());
            }

            ib_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sw_manager.quickClose();
                    // Wine rows are keyed by base id both here and in App.checkedWineBaseIds.
                    mHolderCallBack.holderCallback(3, data.getBaseid(), null, position);
                }
            });

            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a row tap does nothing. In edit mode it flips the bean
                    // flag and the checkbox together, and the checkbox change then reaches upMap.
                    if (WineManagerAdapter.isEdit) {
                        if (data.isCheck()) {
                            data.setCheck(false);
                            mCbEdit.setChecked(false);
                        } else {
                            data.setCheck(true);
                            mCbEdit.setChecked(true);
                        }
                    }
                }
            });

            mCbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtil.printE("isChecked:"+isChecked);
                    upMap(isChecked, data.getBaseid());
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same select-all rule as the cabinet list. A full App.checkedWineBaseIds (size equal to
                    // WineActivity.wineSize) asks to clear, and anything less asks to select all.
                    if (WineActivity.wineSize == App.checkedWineBaseIds.size()) {
                        // Action 4 carries the requested state: false to clear all, true to select
                        // all.
                        mHolderCallBack.holderCallback(4, null, false, position);
                    } else {
                        mHolderCallBack.holderCallback(4, null, true, position);
                    }
                }
            });
        }
    }


    /**
     * App.checkedWineBaseIds holds only checked base ids, so its size equals wineSize exactly when every wine
     * is checked. For example, 3 wines and 3 keys tick the header box.
     */
    private void upMap(boolean isChecked, String key) {
        if (isChecked) {
            App.checkedWineBaseIds.put(key, isChecked);
        } else {
            App.checkedWineBaseIds.remove(key);
        }
        LogUtil.printE(  "size:" + App.checkedWineBaseIds.size() + "  listSize:" + WineActivity.wineSize);
        if (WineActivity.wineSize == App.checkedWineBaseIds.size()) {
            // Setting the header checkbox in code does not fire its click listener, so this sync
            // cannot trigger a select-all request.
            checkBox.setChecked(true);
            isAllStatus = true;
        } else {
            isAllStatus = false;
            checkBox.setChecked(false);
        }
    }
}
