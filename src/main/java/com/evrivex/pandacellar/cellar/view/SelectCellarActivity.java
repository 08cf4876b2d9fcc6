/*
 * An Android screen that lists cabinet records page by page and lets the user pick several of
 * them. The confirm button returns their ids and names as comma-joined strings under result code
 * 1000. The same screen can create, rename, delete and combine cabinets through one reused
 * AlertView dialog. Each of those requests clears mList and resets page to 1 before it posts.
 * refreshNew and refreshMore call sendNet, success parses each reply into mList, and successLogic
 * copies mList into the adapter. Selection state is shared with other code through the static
 * selectItem and selectList fields and through App fields such as checkedCabinetIds, cabId and
 * cabName.
 */
package com.evrivex.pandacellar.cellar.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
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
import com.evrivex.pandacellar.listview.AllListView;
import com.evrivex.pandacellar.popimpl.ShaixuanPopupWindow;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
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
 * 存酒地点选择，支持多选
 *
 */
public class SelectCellarActivity extends BCallbackAct implements
        OnItemClickListener, OnDismissListener, BaseListView.RefreshCallback,
        HolderCallBack {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.allListView)
    private AllListView mAllListView;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.btn_new)
    private Button mBtnNew;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.cb_select_all)
    private CheckBox mCbSelectAll;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout mRlBottomEdit;
    @ViewInject(R.id.tv_marg)
    private TextView mTvMarg;

    private boolean isEdit;

    private int page = 1;

    private boolean isFrist = true;

    private int total_page = 0;

    private ImageLoader mImageLoader;

    private int pageType = 0;

    private int pageType1 = 0;

    private int hiddenButton;

    private String cabid;

    private int type = 0;

    private CellarManagerAdapter mAdapter;

    List<BaseBean> mList = new ArrayList<BaseBean>();

    public static ArrayMap<String, Boolean> selectItem = new ArrayMap<String, Boolean>();

    public static List selectList = new ArrayList();


    @Override
    protected void initView(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_select_cellar);
        // The field injection must run after setContentView, because the @ViewInject fields are
        // looked up in the inflated layout; before that they stay null.
        ViewUtils.inject(this);

    }

    /**
     * Sizes the placeholder status view to the system status bar. It is skipped when the layout
     * has no such view.
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
    }

    @Override
    public void setTagAndListener() {
        // The tags 1 to 4 set here are the values onClick switches on. onClick casts the tag to
        // Integer, so each clickable view needs a tag from this list.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mBtnNew, 3));
        addClick(new ViewModel(mTvMarg, 4));
    }

    @Override
    public void init() {
        //设置沉浸状态栏
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        mTvTitle.setText("选择存酒地点");
        mTvToolBarRight.setText("确定");
        mBtnNew.setVisibility(View.GONE);

        mImageLoader = new ImageLoader(App.getContext());

        Intent intent = getIntent();
        // cabid holds the ids already chosen, joined by commas, for example "12,15". It can be
        // missing, and then nothing is preselected.
        cabid = intent.getStringExtra("cabid");
        pageType = intent.getIntExtra("pageType", 0);
        pageType1 = intent.getIntExtra("pageType1", 0);
        // When hiddenButton is 1, successLogic keeps the new-cabinet button hidden.
        hiddenButton = intent.getIntExtra("hiddenButton", 0);

        LogUtil.printE("cabid:" + cabid);

        // Both selection holders are static and outlive any single screen, so they are emptied on
        // every init before being filled again.
        selectItem.clear();
        selectList.clear();

        if (BaseStringUtil.isNotEmpty(cabid)) {
            // Each id from the split string is marked true; for "12,15" selectItem becomes {"12":
            // true, "15": true}.
            String[] select = cabid.split(",");
            for (String ca : select) {
                LogUtil.printE("ca:" + ca);
                selectItem.put(ca, true);
            }
        }

        // The adapter starts with an empty list and only gets rows later through setData in
        // successLogic. pageType and the select-all checkbox are handed to it here.
        mAdapter = new CellarManagerAdapter(this, new ArrayList<BaseBean>(),
                0, mImageLoader, mCbSelectAll, pageType, null);
        mAdapter.setmBaseItemCallBack(this);
        mAllListView.setAdapter(mAdapter);

        mAllListView.setRefreshCallback(this);

        // 不启用加载更多功能
        mAllListView.setPullLoadEnable(false);

        // PauseOnScrollListener is built with pauseOnScroll false and pauseOnFling true, so image
        // loading stops only while the list is flinging.
        mAllListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader
                .getBitmapUtils(), false, true));
    }

    @Override
    public void onClick(View v) {
        switch ((Integer) v.getTag()) {
            case 1:
                this.onBackPressed();
                break;
            case 2://确认
                // Every entry of selectList is cast to CellarBean, so it must hold only CellarBean
                // objects. With nothing selected, the screen shows a toast and stays open.
                if (selectList != null && selectList.size() > 0) {
                    Intent intent = new Intent();
                    int size = selectList.size();
                    StringBuffer sb = new StringBuffer(0);
                    StringBuffer sb1 = new StringBuffer(0);
                    for (int i = 0; i < size; i ++) {
                        CellarBean bean = (CellarBean) selectList.get(i);
                        sb.append(bean.getCabinetid());
                        sb1.append(bean.getCabinet());
                        // The comma goes after every entry except the last. With ids 3 and 7 in
                        // that order, sb becomes "3,7", and sb1 gets the matching names in the
                        // same order.
                        if (i < size - 1 && size > 1) {
                            sb.append(",");
                            sb1.append(",");
                        }
                    }

                    // Only when pageType1 is 3 are the two joined strings also stored in static
                    // fields of ShaixuanPopupWindow, in addition to the result intent.
                    if (pageType1 == 3) {
                        ShaixuanPopupWindow.objStr1 = sb.toString();
                        ShaixuanPopupWindow.objStr2 = sb1.toString();
                    }

                    intent.putExtra("cabid", sb.toString());
                    intent.putExtra("cabName", sb1.toString());
                    // Result code 1000 carries the "cabid" and "cabName" extras back to the
                    // caller.
                    setResult(1000, intent);
                    finish();
                } else {
                    ToastUtil.showShort("请至少选择一个存酒地点");
                }
                break;
            case 3://新建存酒地点
                showAlert("新建存酒地点", null, "存酒地点名称", 0, null);
                break;
            case 4://合并存酒地点
                // For code 4 the alert object is whatever BaseStringUtil.spilt returns for
                // App.checkedCabinetIds, and onItemClick passes it on to marg.
                showAlert("合并存酒地点", null, "存酒地点名称", 4, BaseStringUtil.spilt(App.checkedCabinetIds));
                break;
        }
    }

    /**
     * A single dialog is reused for every action. alertType and the attached object tell
     * onItemClick which action the confirm belongs to.
     */
    AlertView mAlertView;

    private void showAlert(String title, String message, String hint, int alertType, Object o) {
        // The first call builds the dialog with its Cancel and OK buttons and with this activity
        // as item and dismiss listener. Later calls only change the title, message and hint.
        if (mAlertView == null) {
            mAlertView = new AlertView(
                    title, message, hint, "取消",
                    new String[]{"确定"}, null,
                    SelectCellarActivity.this, AlertView.Style.Alert,this).
                    setCancelable(false).setOnDismissListener(this);
        } else {
            mAlertView.setAlertView(title, message, hint);
        }
        // The type and object are set on every call, after the build-or-update step, so a reused
        // dialog never keeps the action of an earlier call.
        mAlertView.setAlertType(alertType);
        mAlertView.setObject(o);
        mAlertView.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onStatisticsResume(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // The slide transition is set after super.onBackPressed, and then finish is called.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through onBackPressed so it gets the same transition. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }
        return false;
    }

    @Override
    public void success(JsonElement data) {
        // type 99 is set only by add after a successful submit. The reply to a create is therefore
        // not parsed; instead the list is cleared and reloaded from page 1.
        if (type == 99) {
            type = 0;
            mList.clear();
            page = 1;
            sendNet(page);
        } else {
            Gson mGson = new GsonBuilder().serializeNulls()
                    .create();
            // Any other reply is parsed here, including replies to combine, rename and delete.
            // Rows from the "wineCabinet" array are appended to mList, which grows across pages
            // until something clears it.
            if (BaseStringUtil.isNotEmpty(data)) {
                ZLogUtil.debug("meile?", "no it's" + "  here");
                JsonParser parser = new JsonParser();  //创建json解析器
                JsonObject reJson = parser.parse(data.toString()).getAsJsonObject();

                JsonElement wineCabinet = reJson.get("wineCabinet");
                if (BaseStringUtil.isNotEmpty(wineCabinet)) {
                    List<CellarBean> mEveryList;
                    // 把JSON转换为对象列表
                    mEveryList = mGson
                            .fromJson(
                                    wineCabinet,
                                    new TypeToken<List<CellarBean>>() {
                                    }.getType());
                    mList.addAll(mEveryList);
                }
                JsonElement total_page = reJson.get("total_page");
                if (BaseStringUtil.isNotEmpty(total_page)) {
                    // Integer.parseInt reads the element's JSON text, so total_page must be a bare
                    // number such as 3. A quoted value would include the quote marks in that text.
                    this.total_page = Integer.parseInt(total_page.toString());
                }
            } else {
                ZLogUtil.debug("meile?", "yes" + "  it's dismiss");
            }
        }
    }

    @Override
    public void fail() {
        // A failed request only hides the spinner. mList, page and type stay as they were.
        if (waitingView.isShowing())
            waitingView.hide();
    }

    @Override
    public void successLogic(Object o) {
        // The object is expected to be an android.os.Message. Its what code picks how mList is
        // pushed into the adapter.
        Message msg = (Message) o;
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        switch (msg.what) {
            case 0:
                break;
            // Case 1 leaves edit mode, clears App.checkedCabinetIds and makes the first cabinet
            // App.cabId/App.cabName. The adapter gets a copy of mList, so later clears of mList do
            // not empty the shown rows.
            case 1:
                if (mList != null && mAdapter != null) {
                    mRlBottomEdit.setVisibility(View.GONE);
                    if (hiddenButton == 1) {
                        mBtnNew.setVisibility(View.GONE);
                    } else {
                        mBtnNew.setVisibility(View.VISIBLE);
                    }
                    isEdit = false;
                    mAdapter.setEdit(isEdit);
                    App.checkedCabinetIds.clear();
                    List<BaseBean> temp = new ArrayList<BaseBean>();
                    temp.addAll(mList);

                    if (temp.size() > 0) {
                        CellarBean b = (CellarBean) temp.get(0);
                        App.cabId = b.getCabinetid();
                        App.cabName = b.getCabinet();
                    }
                    mAdapter.setData(temp);
                    mAdapter.notifyDataSetChanged();
                    // page moves on to the next page to request. After page 3 of 3 is shown it
                    // becomes 4, and refreshMore then reports the last page.
                    page++;
                }
                break;
            case 2:
                // Same as case 1, but without changing edit mode, the new button,
                // App.checkedCabinetIds or the current cabinet.
                if (mList != null && mAdapter != null) {
                    List<BaseBean> temp = new ArrayList<BaseBean>();
                    temp.addAll(mList);
                    mAdapter.setData(temp);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }
                break;
            case 100:
                if (mAdapter != null) {
                    // 更新UI控件
                    mAdapter.setData(mList);
                    // 通知Adapter数据更新
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void logic() {
        App.logic(this);
    }

    /**
     * 刷新最新
     */
    @Override
    public void refreshNew() {
        // Starts a fresh load: drops the old rows and requests page 1, whose reply success appends
        // to the now empty mList.
        mList.clear();
        page = 1;
        sendNet(page);
    }

    private void add(String name) {
        // The list and page are reset before the create request is posted, in the same way as
        // marg, rename and delete.
        mList.clear();
        page = 1;
        waitingView.show();
        // Setting isFrist to false keeps the reload that follows from calling show on the spinner
        // a second time.
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils
                .getBuilderInstanceSession(App.getContext());
        StringBuffer sb = new StringBuffer().append("https://www.cellarapp.example/wine/v3/")
                .append("insCabinet.php");

        builder.add("cabinet", name);
        FormBody body = builder.build();

        boolean result = submit(
                App.client == null ? OkHttpUtils
                        .getOkHttpClientInstance(App.getContext())
                        : App.client, body, sb.toString());
        // Only a submit that returned true arms type 99, so a request that never went out does not
        // turn a later reply into a reload.
        if (result) {
            type = 99;
        }
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * The page argument is sent as the "page" form field.
     */
    private void sendNet(int page) {

        // The spinner is shown only on the first load of the screen; later loads request silently.
        if (isFrist) {
            waitingView.show();
            isFrist = false;
        }

        FormBody.Builder builder = OkHttpUtils
                .getBuilderInstanceSession(App.getContext());

        StringBuffer sb = new StringBuffer().append("https://www.cellarapp.example/wine/v3/")
                .append("listCabinet.php");

        builder.add("page", String.valueOf(page));

        FormBody body = builder.build();

        boolean result = submit(
                App.client == null ? OkHttpUtils
                        .getOkHttpClientInstance(App.getContext())
                        : App.client, body, sb.toString());
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * 加载下一页
     */
    @Override
    public void refreshMore() {
        // Loads another page only while page has not passed total_page. Pull-to-load-more is
        // switched off in init, so this path runs only when the list view still calls it.
        if (page <= total_page) {
            sendNet(page);
        } else {
            ToastUtil.showShort("当前已经是最后一页了");
        }

    }

    @Override
    public void onDismiss(Object o) {
        // On dismiss the dialog's type goes back to 0, so a reused dialog counts as a create until
        // showAlert sets another type.
        AlertView alertView = (AlertView) o;
        alertView.setAlertType(0);
        if (waitingView.isShowing()) waitingView.hide();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // -1 为取消按钮
        if (position != -1) {
            AlertView alertView = (AlertView) o;
            int alertType = alertView.getAlertType();
            EditText et = alertView.getmEditText();
            Object obj = alertView.getObject();
            switch (alertType) {
                case 0:// 添加
                    if (et != null
                            && BaseStringUtil.isNotEmpty(et.getText())) {
                        String cabName = et.getText().toString();
                        add(cabName);
                        et.setText("");
                    }
                    break;
                case 1:
                    if (et != null
                            && BaseStringUtil.isNotEmpty(et.getText())) {
                        String cabName = et.getText().toString();

                        // The row id arrives as the alert object from holderCallback code 1. If it
                        // were null, String.valueOf would send the text "null".
                        rename(String.valueOf((String)obj), cabName);
                        et.setText("");
                    }
                    break;
                case 2:
                    // Delete needs no typed name and acts right away on the row id from
                    // holderCallback code 2.
                    delete(String.valueOf((String)obj));
                    break;
                case 3://重命名
                    // Type 3 is opened from holderCallback code 3, but confirming it sends no
                    // request.
                    break;
                case 4://合并
                    if (et != null && BaseStringUtil.isNotEmpty(et.getText())) {
                        String cabName = et.getText().toString();
                        // For merge, obj is whatever showAlert received from
                        // BaseStringUtil.spilt(App.checkedCabinetIds), and it is read here as a String.
                        marg((String) obj, cabName);
                        et.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Posts the id value from the alert together with the new name to the combine endpoint, after
     * the same list and page reset as add.
     */
    private void marg(String id, String name) {
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils
                .getBuilderInstanceSession(App.getContext());

        StringBuffer sb = new StringBuffer().append("https://www.cellarapp.example/wine/v3/")
                .append("combine.php");

        LogUtil.printE("cabinetid:" + id + "   name:" + name);
        builder.add("cabinetid", id);

        builder.add("cabinet", name);


        FormBody body = builder.build();

        boolean result = submit(
                App.client == null ? OkHttpUtils
                        .getOkHttpClientInstance(App.getContext())
                        : App.client, body, sb.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * Posts the cabinet id with the new name under the "rename" field; the reply goes through the
     * parsing branch of success.
     */
    private void rename(String id, String name) {
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils
                .getBuilderInstanceSession(App.getContext());
        builder.add("cabinetid", id);
        builder.add("rename", name);
        FormBody body = builder.build();

        boolean result = submit(
                App.client == null ? OkHttpUtils
                        .getOkHttpClientInstance(App.getContext())
                        : App.client, body, "https://www.cellarapp.example/wine/v3/rename.php");
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * Deletes by cabinet id alone, with the same reset of list, page and spinner as the other edit
     * requests.
     */
    private void delete(String id) {
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils
                .getBuilderInstanceSession(App.getContext());
        StringBuffer sb = new StringBuffer().append("https://www.cellarapp.example/wine/v3/").append("delCabinet.php");

        builder.add("cabinetid", id);
        FormBody body = builder.build();

        boolean result = submit(
                App.client == null ? OkHttpUtils
                        .getOkHttpClientInstance(App.getContext())
                        : App.client, body, sb.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    @Override
    public void holderCallback(int code, String id, Object extra, int position) {
        // Codes 1 to 3 only open the dialog with the row id attached; the request itself is made
        // in onItemClick once the user confirms.
        if (code == 1) {
            showAlert("重命名存酒地点", null, "存酒地点名称", 1, id);
        } else if (code == 2) {
            showAlert("删除存酒地点", "确认删除此存酒地点？", null, 2, id);
        } else if (code == 3) {
            showAlert("重命名存酒地点", null, "存酒地点名称", 3, id);
        } else if (code == 4) {
            // Code 4 is the select-all toggle. It rebuilds mList from the adapter's rows, sets
            // each row's check flag to b, and records the ids in App.checkedCabinetIds only when b is true.
            boolean b = (Boolean) extra;
            LogUtil.printE("b" + b);
            App.checkedCabinetIds.clear();
            mList.clear();
            // The rows are taken from the adapter, not from mList, so the toggle acts on what is
            // shown even after mList has been cleared.
            List<BaseBean> lb = mAdapter.getData();
            int size = lb.size();
            for (int i = 0; i < size; i ++) {
                CellarBean bean = (CellarBean) lb.get(i);
                bean.setCheck(b);
                mList.add(bean);
                if (b) App.checkedCabinetIds.put(bean.getCabinetid(), true);
                // Message 1 is sent inside the loop, once per row, to the inherited superHandler.
                // With zero rows no message is sent.
                superHandler.sendEmptyMessage(1);
            }
        }
    }
}
