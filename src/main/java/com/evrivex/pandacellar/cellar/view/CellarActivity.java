/*
 * Shows the user's wine storage locations in a pull-to-refresh list and lets the user create,
 * rename, delete and merge them through AlertView dialogs. A list load goes from sendNet through
 * the inherited submit call. success appends the wineCabinet array to mList and stores total_page,
 * and successLogic then copies mList into the adapter and advances page. Each change request
 * clears mList, resets page to 1 and sets changeSent, so the next successLogic call reloads page 1
 * and flags other screens to refresh. Selection for merging is kept in the shared
 * App.checkedCabinetIds map.
 */
package com.evrivex.pandacellar.cellar.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.adapter.impl.CellarManagerAdapter;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.listview.AllListView;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
import com.evrivex.pandacellar.wine.WineItemActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hooutil.view.callback.HolderCallBack;
import hoo.android.hooutil.view.xlistview.BaseListView;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 存酒地点管理界面
 */
public class CellarActivity extends BCallbackAct implements HolderCallBack, OnItemClickListener, OnDismissListener, BaseListView.RefreshCallback {
    /**
     * 是否刷新存酒地点信息
     */
    public static boolean isRef = false;
    /**
     * 存酒地点数量：多于1个时显示编辑
     */
    public static int cellarSize;
    /**
     * changeSent is true only while an add, rename, delete or merge request is in flight. When it is
     * true, the next successLogic call reloads page 1 instead of handling its message. isEdit
     * holds the edit mode shown by the toolbar's right button.
     */
    private boolean isFrist = true, changeSent = false, isEdit;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.btn_new)
    private Button mBtnNew;
    @ViewInject(R.id.cb_select_all)
    private CheckBox mCbSelectAll;
    @ViewInject(R.id.tv_marg)
    private TextView mTvMarg;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout mRlBottomEdit;
    @ViewInject(R.id.allListView)
    private AllListView mAllListView;
    /**
     * page is the next page to request: it is reset to 1 before each full reload and incremented
     * after a page is shown. total_page comes from the last response and bounds refreshMore. With
     * total_page 3, page is 3 after two loads, so refreshMore still sends; after the third load
     * page is 4 and the last-page toast shows instead.
     */
    private int page = 1, total_page = 0;
    private ImageLoader mImageLoader;
    private CellarManagerAdapter mAdapter;
    /**
     * Rows from all loaded pages collect here. success fills it and every reload clears it first,
     * and successLogic cases 1 and 2 give the adapter a new ArrayList holding its items.
     */
    List<BaseBean> mList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, and inject has to follow it so
        // the annotated views exist in the layout when they are looked up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_cellar_manager);
        /*
        初始化xUtils
         */
        ViewUtils.inject(this);
    }

    /**
    * 设置状态栏高度
    */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // onClick switches on (int) v.getTag() using these same numbers: 1 goes back, 2 toggles
        // edit mode, 3 opens the new-location dialog and 4 opens the merge dialog.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mBtnNew, 3));
        addClick(new ViewModel(mTvMarg, 4));
    }

    @Override
    public void init() {
        //透明状态栏
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        // The edit button stays hidden until a load returns more than one location.
        mTvTitle.setText("存酒地点管理");
        mTvToolBarRight.setVisibility(View.GONE);
        mImageLoader = new ImageLoader(App.getContext());
        // The adapter starts empty, and rows appear only when a later load calls setData. It is
        // given the select-all checkbox, and holderCallback treats type 4 as select-all.
        mAdapter = new CellarManagerAdapter(this, new ArrayList<>(), 0, mImageLoader, mCbSelectAll);
        //刷新Adapter的编辑状态
        mAdapter.setEdit(isEdit);
        mAdapter.setmBaseItemCallBack(this);
        mAllListView.setAdapter(mAdapter);
        mAllListView.setRefreshCallback(this);
        //不允许往上拉加载
        mAllListView.setPullLoadEnable(false);
        //true	不能处理相应动作  false	能处理相应动作
        mAllListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader.getBitmapUtils(), false, true));
        // No request is sent here. The first load comes from onResume when isRef is set, or from a
        // pull refresh.
        waitingView.show();
    }

    @Override
    public void onClick(View v) {
        int id = (int) v.getTag();
        switch (id) {
            case 1:
                onBackPressed();
                break;
            case 2:
                // Flipping isEdit also swaps the bottom bar: edit mode shows the merge bar and
                // hides the new button, and leaving edit mode does the reverse.
                isEdit = !isEdit;
                //点击编辑
                if (isEdit) {
                    mTvToolBarRight.setText("取消编辑");
                    mRlBottomEdit.setVisibility(View.VISIBLE);
                    mBtnNew.setVisibility(View.GONE);
                } else {
                    mTvToolBarRight.setText("编辑");
                    mRlBottomEdit.setVisibility(View.GONE);
                    mBtnNew.setVisibility(View.VISIBLE);
                }
                // Switching edit mode either way clears every row's check mark and the selected
                // ids in App.checkedCabinetIds, so no selection outlives the mode.
                if (mList != null && mList.size() > 0) {
                    List<BaseBean> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        CellarBean mBean = (CellarBean) mList.get(i);
                        mBean.setCheck(false);
                        list.add(mBean);
                    }
                    mAdapter.setData(list);
                }
                mCbSelectAll.setChecked(false);
                App.checkedCabinetIds.clear();
                //刷新Adapter的编辑状态
                mAdapter.setEdit(isEdit);
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                // Type 0 is the create dialog, and it carries no id.
                showAlert("新建存酒地点", null, "存酒地点名称", 0, null);
                break;
            case 4:
                // Merging needs at least two selected ids. They are joined by BaseStringUtil.spilt
                // into the single id the dialog carries, and marg later posts that string as
                // cabinetid.
                if (App.checkedCabinetIds != null && App.checkedCabinetIds.size() > 1) {
                    showAlert("合并存酒地点", null, "存酒地点名称", 4, BaseStringUtil.spilt(App.checkedCabinetIds));
                } else {
                    ToastUtil.showShort("请至少选择两个存酒地点");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗的样式
     *
     * @param title   标题
     * @param message 消息
     * @param hint    提示
     * @param type    类型：0为新建，1为重命名，2为删除，3为不可操作(只有取消按钮)，4为合并
     * @param id      ID
     */
    private void showAlert(String title, String message, String hint, int type, Object id) {
        // The type and id are stored on the AlertView and read back in onItemClick.
        // setCancelable(false) leaves the buttons as the only way to close it.
        AlertView alertView;
        //只有取消按钮
        if (type == 3) {
            // Type 3 gets only the cancel button, so the user can do nothing but close this
            // dialog.
            alertView = new AlertView(title, message, hint, "取消", null, null, this, AlertView.Style.Alert, this).setCancelable(false).setOnDismissListener(this);
        } else {
            alertView = new AlertView(title, message, hint, "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(false).setOnDismissListener(this);
        }
        alertView.setAlertType(type);
        alertView.setObject(id);
        alertView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume(getClass().getName());
        LogUtil.printE("isRef:" + isRef);
        // Another screen sets isRef to ask for a reload on return. It is cleared first, so the
        // reload happens once per request.
        if (isRef) {
            isRef = false;
            mList.clear();
            page = 1;
            sendNet(page);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // The slide-out animation is set after super.onBackPressed and before finish.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * 监听Back键按下事件
     * 注意:
     * 该方法屏蔽的是Back事件, 如果是Home键就管不了
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed so the slide animation runs. The method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement o) {
        Gson mGson = new GsonBuilder().serializeNulls().create();

        // A non-empty response adds its wineCabinet rows to mList and keeps total_page. An empty
        // one clears mList. For example, {"wineCabinet":[a,b],"total_page":3} adds two rows and
        // sets total_page to 3.
        if (BaseStringUtil.isNotEmpty(o)) {
            JsonObject mJsonObject = new JsonParser().parse(o.toString()).getAsJsonObject();
            //对象
            JsonElement tempJsonElement = mJsonObject.get("wineCabinet");
            LogUtil.printE("tempJsonElement:" + tempJsonElement);
            if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
                List<CellarBean> list = mGson.fromJson(tempJsonElement, new TypeToken<List<CellarBean>>() {
                }.getType());
                mList.addAll(list);
            }
            //总页数
            tempJsonElement = mJsonObject.get("total_page");
            LogUtil.printE("tempJsonElement:" + tempJsonElement);
            if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
                // total_page is parsed from the element's JSON text.
                total_page = Integer.parseInt(tempJsonElement.toString());
            }
        } else {
            mList.clear();
            ZLogUtil.debug("酒窖被清空了？", "是的");
        }
    }

    @Override
    public void fail() {
        // A failed request only hides the waiting view. mList, page and changeSent keep their
        // values.
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    @Override
    public void successLogic(Object o) {
        // The argument is assumed to be a Message, and its what field selects the case below.
        Message msg = (Message) o;
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        /*
        刷新界面
         */
        if (changeSent) {
            CellarFragment.isRef = true;
            NotesFragment.isRef = true;
            MainFragment.isRef = true;
            WineItemActivity.isRef = true;
            changeSent = false;
            page = 1;
            mList.clear();
            sendNet(page);
            return;
        }
        switch (msg.what) {
            case 0:
                break;
            case 1:
                Object obj = msg.obj;
                LogUtil.printE("mList:" + mList);
                if (mList != null && mAdapter != null) {
                    // A fresh page always leaves edit mode and drops any selection, so the
                    // toolbar, bottom bar and App.checkedCabinetIds agree with isEdit being false.
                    mTvToolBarRight.setText("编辑");
                    mRlBottomEdit.setVisibility(View.GONE);
                    mBtnNew.setVisibility(View.VISIBLE);
                    isEdit = false;
                    mAdapter.setEdit(isEdit);
                    App.checkedCabinetIds.clear();
                    List<BaseBean> list = new ArrayList<>();
                    list.addAll(mList);
                    cellarSize = list.size();
                    // With 3 rows, cellarSize is 3: the edit button shows, and the first row's id
                    // and name become App.cabId and App.cabName. With 1 row, the button hides and
                    // App.cabId is left as it was.
                    if (cellarSize > 1){
                        CellarBean mBean = (CellarBean) list.get(0);
                        App.cabId = mBean.getCabinetid();
                        App.cabName = mBean.getCabinet();
                        mTvToolBarRight.setVisibility(View.VISIBLE);
                    }else {
                        mTvToolBarRight.setVisibility(View.GONE);
                    }
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    // page advances only when the list was handed to the adapter.
                    page++;
                }
                LogUtil.printE("to:" + total_page);
                break;
            case 2:
                LogUtil.printE("mList:" + mList);
                if (mList != null && mAdapter != null) {
                    List<BaseBean> list = new ArrayList<>();
                    list.addAll(mList);
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }
                LogUtil.printE("to:" + total_page);
                break;
            case 100:
                if (mAdapter != null) {
                    // Unlike cases 1 and 2, mList itself is passed, not a copy.
                    mAdapter.setData(mList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                break;
            case 4:
                break;
        }
    }

    @Override
    public void logic() {
        // The work is handed to App.logic with this activity.
        App.logic(this);
    }


    @Override
    public void refreshNew() {
        // A pull-down refresh drops every loaded row and starts again from page 1.
        mList.clear();
        page = 1;
        sendNet(page);
    }

    @Override
    public void refreshMore() {
        // page can equal total_page because page is the next page to load, not the last one
        // loaded.
        if (page <= total_page) {
            sendNet(page);
        } else {
            ToastUtil.showShort("当前已经是最后一页了");
        }
    }

    @Override
    public void onDismiss(Object o) {
        AlertView mAlertView = (AlertView) o;
        // The type is reset to 0 on every dismiss, so a reused AlertView falls back to the create
        // behaviour. The waiting view is hidden too.
        mAlertView.setAlertType(0);
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        LogUtil.printE(" o:" + o + "  position:" + position);
        // Position -1 is ignored. Any other position reads the type, text field and id that
        // showAlert stored on the dialog.
        if (position != -1) {
            AlertView mAlertView = (AlertView) o;
            int alertType = mAlertView.getAlertType();
            EditText editText = mAlertView.getmEditText();
            Object cabinetid = mAlertView.getObject();
            switch (alertType) {
                case 0:
                    //新建
                    if (editText != null && BaseStringUtil.isNotEmpty(editText.getText()) && BaseStringUtil.isNotEmpty(editText.getText().toString())) {
                        LogUtil.printE(" o:" + o + "  position:" + position + "  editText:" + editText.getText());
                        add(editText.getText().toString());
                        // The field is cleared after the request so the next dialog starts blank.
                        editText.setText("");
                    } else {
                        ToastUtil.showShort("请输入存酒地点名字");
                    }
                    break;
                case 1:
                    //重命名
                    if (editText != null && BaseStringUtil.isNotEmpty(editText.getText()) && BaseStringUtil.isNotEmpty(editText.getText().toString())) {
                        String name = editText.getText().toString();
                        LogUtil.printE(" o:" + o + "  id:" + cabinetid + "  name:" + name);
                        // The stored id must be a String, because the cast fails on any other
                        // type.
                        rename(String.valueOf((String) cabinetid), name);
                        editText.setText("");
                    } else {
                        ToastUtil.showShort("请输入存酒地点名字");
                    }
                    break;
                case 2:
                    //删除
                    String id = String.valueOf((String) cabinetid);
                    LogUtil.printE(" o:" + o + "  id:" + id);
                    delete(id);
                    break;
                // Type 3 dialogs have no confirm button and send nothing.
                case 3:
                    //别想删除
                    break;
                case 4:
                    //合并
                    if (editText != null && BaseStringUtil.isNotEmpty(editText.getText()) && BaseStringUtil.isNotEmpty(editText.getText().toString())) {
                        String name = editText.getText().toString();
                        Log.e("LogUtil", " o:" + o + "  id:" + cabinetid + "  name:" + name);
                        // cabinetid here is the joined id string built in onClick case 4.
                        marg((String) cabinetid, name);
                        editText.setText("");
                    } else {
                        ToastUtil.showShort("请输入存酒地点名字");
                    }
                    break;
            }
        }
    }

    /**
     * 发送网络请求
     *
     * @param page
     */
    private void sendNet(int page) {
        // isFrist is only ever cleared, here or in the change methods, and no shown code reads it.
        if (isFrist) {
            isFrist = false;
        }
        // The page number is added as a form field to the builder that OkHttpUtils supplies.
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://www.cellar-api.example/wine/v3/").append("listCabinet.php");
        builderInstance.add("page", String.valueOf(page));
        FormBody formBody = builderInstance.build();
        // App.client is used when it is set, and OkHttpUtils' client otherwise. When submit
        // returns false no response follows, so the waiting view is hidden here.
        boolean result = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }


    /**
     * 合併
     *
     * @param id
     * @param cabinet
     */
    private void marg(String id, String cabinet) {
        // Each mutating request clears the list and resets paging before sending. changeSent records
        // whether submit started the request, and that routes the next successLogic call to a full
        // reload.
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://www.cellar-api.example/wine/v3/").append("combine.php");
        LogUtil.printE("cabinetid:" + id + "   name:" + cabinet);
        // This posts the joined selection as cabinetid and the merged location's name as cabinet
        // to combine.php.
        builderInstance.add("cabinetid", id);
        builderInstance.add("cabinet", cabinet);
        FormBody formBody = builderInstance.build();
        changeSent = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("result:" + changeSent);
        if (!changeSent) {
            waitingView.hide();
        }
    }

    /**
     * 添加
     *
     * @param cabinet
     */
    private void add(String cabinet) {
        // Same pattern as marg: this clears rows, resets paging, shows the waiting view and
        // records in changeSent whether submit started. It posts only the new name, as cabinet.
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://www.cellar-api.example/wine/v3/").append("insCabinet.php");
        builderInstance.add("cabinet", cabinet);
        FormBody formBody = builderInstance.build();
        changeSent = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("result:" + changeSent);
        if (!changeSent) {
            waitingView.hide();
        }
    }

    /**
     * 重命名
     *
     * @param id
     * @param newName
     */
    private void rename(String id, String newName) {
        // Same pattern as marg. It posts the id as cabinetid and the new name as rename.
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://www.cellar-api.example/wine/v3/").append("rename.php");
        builderInstance.add("cabinetid", id);
        builderInstance.add("rename", newName);
        FormBody formBody = builderInstance.build();
        changeSent = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("result:" + changeSent);
        if (!changeSent) {
            waitingView.hide();
        }
    }

    /**
     * 删除
     *
     * @param id
     */
    private void delete(String id) {
        // Same pattern as marg. It posts only cabinetid to delCabinet.php.
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builderInstance = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer url = new StringBuffer();
        url.append("https://www.cellar-api.example/wine/v3/").append("delCabinet.php");
        builderInstance.add("cabinetid", id);
        FormBody formBody = builderInstance.build();
        changeSent = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), formBody, url.toString());
        LogUtil.printE("result:" + changeSent);
        if (!changeSent) {
            waitingView.hide();
        }
    }

    /**
     * 子控件回调
     *
     * @param type     类型：1为重命名，2为删除，3为不可操作，4为全选
     * @param obj      obj
     * @param itemData itemData
     * @param position 位置
     */
    @Override
    public void holderCallback(int type, String obj, Object itemData, int position) {
        // obj is the row's id and goes into the dialog, so the confirm handler knows which
        // location to change.
        if (type == 1) {
            showAlert("重命名存酒地点", null, "存酒地点名称", 1, obj);
        } else if (type == 2) {
            CellarBean mBaseBean = (CellarBean) itemData;
            // Only a row whose status is "1" gets a confirmable delete dialog. Any other status,
            // including empty, gets the cancel-only type 3 dialog.
            if (BaseStringUtil.isNotEmpty(mBaseBean.getStatus()) && "1".equals(mBaseBean.getStatus()))
                showAlert("删除存酒地点", "确认删除此存酒地点？", null, 2, obj);
            else
                showAlert("删除存酒地点", "此存酒地点不可删除", null, 3, obj);
        } else if (type == 3) {
            // Type 3 reuses the rename title but opens the cancel-only dialog, so nothing is
            // renamed.
            showAlert("重命名存酒地点", null, "存酒地点名称", 3, obj);
        }else if (type == 4){
            // This is select-all. mList is rebuilt from the adapter rows with the new check state.
            // Ids go into App.checkedCabinetIds only when checking; unchecking leaves the map empty.
            boolean isCheck = (boolean) itemData;
            LogUtil.printE("b"+isCheck);
            App.checkedCabinetIds.clear();
            mList.clear();
            List<BaseBean> list = mAdapter.getData();
            int size = list.size();

            for (int i = 0; i < size; i++) {
                CellarBean mBean = (CellarBean) list.get(i);
                mBean.setCheck(isCheck);
                mList.add(mBean);
                if (isCheck){
                    App.checkedCabinetIds.put(mBean.getCabinetid(),true);
                }
                // Message 2 is posted inside the loop, once per row. Each handled message copies
                // the rebuilt mList into the adapter and increments page.
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message hides the waiting view first.
            if (waitingView.isShowing()) {
                waitingView.hide();
            }
            switch (msg.what) {
                case 0:
                    break;
                // This mirrors successLogic case 1 but leaves cellarSize, App.cabId and the edit
                // button's visibility unchanged.
                case 1:
                    Object obj = msg.obj;
                    if (mList != null && mAdapter != null) {
                        mTvToolBarRight.setText("编辑");
                        mRlBottomEdit.setVisibility(View.GONE);
                        mBtnNew.setVisibility(View.VISIBLE);
                        isEdit = false;
                        mAdapter.setEdit(isEdit);
                        App.checkedCabinetIds.clear();
                        List<BaseBean> list = new ArrayList<>();
                        list.addAll(mList);
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        page++;
                    }
                    LogUtil.printE("to:" + total_page);
                    break;
                case 2:
                    LogUtil.printE("mList:" + mList);
                    if (mList != null && mAdapter != null) {
                        List<BaseBean> list = new ArrayList<>();
                        list.addAll(mList);
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        page++;
                    }
                    LogUtil.printE("to:" + total_page);
                    break;
                case 3:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                case 100:
                    if (mAdapter != null) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Case 9 shows its text like cases 3 and 4, then runs logic().
                case 9:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    logic();
                    break;
            }
        }
    };
}
