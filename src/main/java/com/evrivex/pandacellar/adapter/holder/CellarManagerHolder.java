/*
 * Binds one cabinet row whose behavior depends on pageType and on the static
 * CellarManagerAdapter.isEdit flag. In edit mode a row tap toggles the row's checkbox, and each
 * checkbox change updates App.checkedCabinetIds and syncs the shared select-all checkbox against
 * CellarActivity.cellarSize. Outside edit mode the tap depends on pageType: 1 toggles a
 * multi-selection kept in SelectCellarActivity.selectItem and selectList, 2 returns the cabinet to
 * the previous screen, 4 asks to confirm moving wine here, and any other value opens WineActivity.
 * Rename, delete, transfer, select-all and the transfer confirmation are reported through the
 * inherited holder callback with action codes 1 to 4.
 */
package com.evrivex.pandacellar.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.evrivex.pandacellar.adapter.impl.CellarManagerAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.ObjectBean;
import com.evrivex.pandacellar.cellar.view.CellarActivity;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.wine.WineActivity;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.view.adapter.normal.holder.BaseHolder;
import hoo.android.hooutil.view.swipe_listview.SwipeMenuLayout;

/**
 * 酒柜管理item
 */
public class CellarManagerHolder extends BaseHolder<CellarBean> implements OnItemClickListener, OnDismissListener {
    Context mContext;
    private ImageLoader mImageLoader;
    private int mPositon;
    /**
     * Shared select-all checkbox owned by the list screen. Each rendered row sets its state and
     * attaches its own click listener to it, which replaces the listener of the row rendered
     * before.
     */
    private CheckBox checkBox;
    /**
     * Screen mode chosen by the caller: 1 is multi-select, 2 is pick one, 4 is transfer target,
     * and anything else is browse. Only the seven-argument constructor sets it, so rows built with
     * the other constructors keep 0 and get browse behavior.
     */
    private int pageType;
    private SwipeMenuLayout sw_manager;
    private CheckBox mCbEdit;
    private RelativeLayout rl_item;
    private TextView tv_name;
    private ImageButton ib_rename, ib_delete, ib_transfer;
    private ImageView iv_or_right, iv_select;
    /**
     * Set by upMap to mirror whether every cabinet is checked.
     */
    private boolean isAllStatus = false;
    /**
     * Selection state for pageType 1, reloaded from selectItem on each render and flipped by row
     * taps.
     */
    private boolean isCheckItem = false;
    private ObjectBean objectBean;

    public void setListSize(int listSize) {
        LogUtil.printE("***************list*******************:"+listSize);
    }

    public CellarManagerHolder(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public CellarManagerHolder(Context mContext, ImageLoader mImageLoader, int mPositon, CheckBox chexkBox, int listSize) {
        super(mContext);
        this.mContext = mContext;
        this.mImageLoader = mImageLoader;
        this.mPositon = mPositon;
        this.checkBox = chexkBox;
    }

    public CellarManagerHolder(Context mContext, ImageLoader mImageLoader, int mPositon, CheckBox chexkBox, int listSize, int pageType, ObjectBean objectBean) {
        super(mContext);
        this.mContext = mContext;
        this.mImageLoader = mImageLoader;
        this.mPositon = mPositon;
        this.checkBox = chexkBox;
        this.pageType = pageType;
        this.objectBean = objectBean;
    }

    public int getListSize() {
        return 0;
    }

    @Override
    protected View initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_cellar, null);
        sw_manager = view.findViewById(R.id.sw_manager);
        mCbEdit = view.findViewById(R.id.cb_edit);
        rl_item = view.findViewById(R.id.rl_item);
        tv_name = view.findViewById(R.id.tv_name);
        ib_rename = view.findViewById(R.id.ib_rename);
        ib_delete = view.findViewById(R.id.ib_delete);
        ib_transfer = view.findViewById(R.id.ib_transfer);
        iv_or_right = view.findViewById(R.id.iv_or_right);
        iv_select = view.findViewById(R.id.iv_select);
        return view;
    }

    @Override
    public void renderView(final int index, final int position, final CellarBean data) {
        if (data != null) {
            // The checkbox column shows only while the cabinet list is in edit mode.
            if (CellarManagerAdapter.isEdit) {
                mCbEdit.setVisibility(View.VISIBLE);
            } else {
                mCbEdit.setVisibility(View.GONE);
            }
            // An empty cabinet name leaves whatever text the view already holds.
            if (BaseStringUtil.isNotEmpty(data.getCabinet())) {
                tv_name.setText(data.getCabinet());
            }
            if (pageType == 1) {
                iv_or_right.setVisibility(View.GONE);
                // The stored flag is used only when the helper accepts the lookup result.
                // Otherwise the cabinet counts as unchecked.
                isCheckItem = BaseStringUtil.isNotEmpty(SelectCellarActivity.selectItem.get(data.getCabinetid())) ?
                        SelectCellarActivity.selectItem.get(data.getCabinetid()) : false;
                if (isCheckItem) {
                    // Rendering re-applies the stored flag to selectList and to the check mark, so
                    // a row that is redrawn keeps its selection.
                    SelectCellarActivity.selectList.add(data);
                    iv_select.setVisibility(View.VISIBLE);
                } else {
                    SelectCellarActivity.selectList.remove(data);
                    iv_select.setVisibility(View.GONE);
                }
            } else {
                iv_or_right.setVisibility(View.VISIBLE);
            }
            LogUtil.printE("pageType:"+pageType);
            // Rename and delete are hidden in pick, select and transfer modes, and in browse mode
            // while editing. They show only in browse mode outside edit mode.
            if (pageType==2) {
                ib_rename.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
            }else if (pageType==1) {
                ib_rename.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
            } else if (pageType==4){
                ib_rename.setVisibility(View.GONE);
                ib_delete.setVisibility(View.GONE);
            }else {
                if (CellarManagerAdapter.isEdit) {
                    ib_rename.setVisibility(View.GONE);
                    ib_delete.setVisibility(View.GONE);
                } else {
                    ib_rename.setVisibility(View.VISIBLE);
                    ib_delete.setVisibility(View.VISIBLE);
                }
            }

            // Detaching the old listener first keeps setChecked from firing upMap while the bound
            // state is restored. Otherwise the restore would add or remove ids for a row the user
            // did not touch.
            mCbEdit.setOnCheckedChangeListener(null);
            mCbEdit.setChecked(data.isCheck());
            LogUtil.printE("cb:"+data.isCheck());
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CellarManagerAdapter.isEdit) {
                        // In edit mode a row tap flips both the bean and the checkbox. The
                        // checkbox change then updates App.checkedCabinetIds through upMap.
                        if (data.isCheck()) {
                            data.setCheck(false);
                            mCbEdit.setChecked(false);
                        } else {
                            data.setCheck(true);
                            mCbEdit.setChecked(true);
                        }
                    } else {
                        // Pick mode stores the cabinet in App.cabId and App.cabName, sends it back
                        // under key iData with result code 1000, and closes the screen. mContext
                        // must be an Activity here.
                        if (pageType==2) { //把选中数据返回上一页面
                            Intent intent = new Intent();
                            intent.putExtra("iData", data);
                            App.cabId = data.getCabinetid();
                            App.cabName = data.getCabinet();
                            ((Activity) mContext).setResult(1000, intent);
                            ((Activity) mContext).finish();
                        }else if (pageType==1){ //切换酒柜选中状态
                            // Keeps selectItem and selectList in step. Selecting puts the id with
                            // true and adds the bean, and deselecting removes both, so this path
                            // never stores a false entry.
                            isCheckItem = !isCheckItem;
                            if (isCheckItem) {
                                SelectCellarActivity.selectItem.put(data.getCabinetid(), isCheckItem);
                                SelectCellarActivity.selectList.add(data);
                                iv_select.setVisibility(View.VISIBLE);
                            } else {
                                SelectCellarActivity.selectItem.remove(data.getCabinetid());
                                SelectCellarActivity.selectList.remove(data);
                                iv_select.setVisibility(View.GONE);
                            }
                        } else if (pageType == 4) { //转移藏酒
                            // Marks the row as the chosen target before the dialog opens.
                            // onItemClick undoes these marks when the dialog reports position -1.
                            iv_select.setVisibility(View.VISIBLE);
                            iv_or_right.setVisibility(View.GONE);
                            showAlert("转移藏酒", "确认把选中藏酒转移到此存酒地点？", null, 0, data.getCabinetid());
                        } else {
                            // Browse mode opens the wine list for this cabinet and also records
                            // the cabinet in App.cabId and App.cabName.
                            Intent intent = new Intent(mContext, WineActivity.class);
                            intent.putExtra("cabinetid", data.getCabinetid());
                            intent.putExtra("cellarName", data.getCabinet());
                            App.cabId = data.getCabinetid();
                            App.cabName = data.getCabinet();
                            intent.putExtra("cellarSize", CellarActivity.cellarSize);
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

            ib_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sw_manager.quickClose();
                    // Action 1 is rename and carries only the cabinet id.
                    mHolderCallBack.holderCallback(1, data.getCabinetid(), null, position);
                }
            });

            ib_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sw_manager.quickClose();
                    // Action 2 is delete and also passes the bean.
                    mHolderCallBack.holderCallback(2, data.getCabinetid(), data, position);
                }
            });
            ib_transfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sw_manager.quickClose();
                    // Action 3 is transfer.
                    mHolderCallBack.holderCallback(3, data.getCabinetid(), null, position);
                }
            });

            mCbEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtil.printE("isChecked:"+isChecked);
                    // Checkbox changes go through upMap, whether they come from a tap on the box
                    // or from the row tap above.
                    upMap(isChecked, data.getCabinetid());
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.printE("************isAllStatus*********"+isAllStatus);
                    // If every cabinet is already in App.checkedCabinetIds, a select-all tap asks to clear
                    // (false). Otherwise it asks to select all (true).
                    if (CellarActivity.cellarSize == App.checkedCabinetIds.size()) {
                        // Action 4 passes the requested select-all state as the third argument.
                        mHolderCallBack.holderCallback(4, null, false, position);
                    } else {
                        mHolderCallBack.holderCallback(4, null, true, position);
                    }
                }
            });
        }
    }

    /**
     * App.checkedCabinetIds holds only checked cabinet ids, because unchecking removes the key. Its size
     * therefore equals cellarSize exactly when all cabinets are checked. For example, 5 cabinets
     * and 5 keys tick the header box, and 4 keys untick it.
     */
    private void upMap(boolean isChecked, String key) {
        if (isChecked) {
            App.checkedCabinetIds.put(key, isChecked);
        } else {
            App.checkedCabinetIds.remove(key);
        }
        LogUtil.printE(  "size:" + App.checkedCabinetIds.size() + "  sie:" + CellarActivity.cellarSize);
        if (CellarActivity.cellarSize == App.checkedCabinetIds.size()) {
            // Setting the header checkbox in code does not call its click listener, so this sync
            // does not start a select-all request.
            checkBox.setChecked(true);
            isAllStatus = true;
        } else {
            isAllStatus = false;
            checkBox.setChecked(false);
        }
        LogUtil.printE("---------------------------------" + isAllStatus);
    }

    private void showAlert(String title, String message, String cancel, int alertType, Object object) {
        // The alert cannot be dismissed by touching outside it, and this holder receives both its
        // button clicks and its dismiss events.
        AlertView mAlertView = new AlertView(title, message, cancel, "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert, this).setCancelable(false).setOnDismissListener(this);
        // The type and payload travel on the AlertView so onItemClick can tell which request it
        // answers and which cabinet it is for.
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object o) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        LogUtil.printE(  " o:" + o + "  position:" + position);
        // Position -1 is treated as backing out, and the row marks set in transfer mode are
        // reverted.
        if (position != -1) {
            AlertView alertView = (AlertView) o;
            int alertType = alertView.getAlertType();
            String cabinetid = (String) alertView.getObject();
            // A confirmed alert of type 0 is sent as action 1 with the cabinet id. The alert's
            // button index goes in the position argument, not the row position.
            if (alertType == 0) {
                mHolderCallBack.holderCallback(1, cabinetid, null, position);
            }
        } else {
            iv_select.setVisibility(View.GONE);
            iv_or_right.setVisibility(View.VISIBLE);
        }
    }
}
