/*
 * Lists the wine cabinets a user can move wines into, sends the transfer request, and lets the
 * user create a new cabinet from the same screen. sendNet fetches cabinets page by page. success
 * parses each reply into mList and total_page, and successLogic then copies mList into the adapter
 * with the source cabinet filtered out. The flags transferSent and addSent record which request is
 * outstanding, so successLogic can tell a transfer or insert reply from a list reply. Tapping a
 * row reaches holderCallback, which builds the transfer from the intent extras or the App
 * selection sets.
 */
package com.evrivex.pandacellar.cellar.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.wine.WineActivity;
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
 * The activity serves as dialog click listener, dialog dismiss listener, list refresh callback and
 * adapter row callback, so every user event comes back through its own methods.
 */
public class TransferCellarActivity extends BCallbackAct implements OnItemClickListener,
        OnDismissListener, BaseListView.RefreshCallback, HolderCallBack {
    //没有逻辑和UI分离
    private ImageLoader mImageLoader;
    /**
     * Built in init with an empty list. successLogic cases 1 and 2 give it a copy of mList, while
     * case 100 hands over mList itself, so later changes to mList reach the adapter directly.
     */
    private CellarManagerAdapter mAdapter;

    @ViewInject(R.id.allListView)
    private AllListView mAllListView;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_marg)
    private TextView mTvMarg;
    @ViewInject(R.id.cb_select_all)
    private CheckBox mCbSelectAll;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout mRlBottomEdit;
    @ViewInject(R.id.btn_new)
    private Button mBtnNew;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;

    /**
     * Edit mode passed to the adapter. onClick case 2 flips it and clears App.checkedCabinetIds
     * each time.
     */
    private boolean isEdit;
    /**
     * cabinetid is the source cabinet from the intent: it is posted as cabinetid in the transfer
     * and removed from the displayed list. ids is posted as baseid unchanged when the intent
     * supplies it.
     */
    private String cabinetid,ids;
    /**
     * Next page to request. refreshNew, transfer and add reset it to 1, and each list reply
     * handled in successLogic cases 1 and 2 increments it.
     */
    private int page = 1;
    /**
     * Lets sendNet show the waiting view only on its first call. transfer and add clear it because
     * they show the view themselves.
     */
    private boolean isFrist = true;
    /**
     * Last page reported by the server. It stays 0 until a reply carries total_page, so
     * refreshMore before any load just shows the last-page toast, since page 1 > 0.
     */
    private int total_page = 0;
    /**
     * Accumulates cabinets across pages: success appends every reply, and refreshNew, transfer and
     * add clear it before a fresh load.
     */
    List<BaseBean> mList = new ArrayList<BaseBean>();
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(waitingView.isShowing()){
                waitingView.hide();
            }
            switch (msg.what) {
                //错误信息处理
                case 3:
                case 4:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    break;
                case 9:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    logic();
                    break;
                // A successful load also leaves edit mode and clears the App.checkedCabinetIds selection, so no
                // stale selection survives a reload.
                case 1:
                    if (msg.obj != null) {
                        ToastUtil.showShort((String) msg.obj);
                    }
                    LogUtil.printE("mList:" + mList);
                    if (mList != null && mAdapter != null ) {
                        mTvToolBarRight.setText("编辑");
                        mRlBottomEdit.setVisibility(View.GONE);
                        mBtnNew.setVisibility(View.VISIBLE);
                        isEdit = false;
                        mAdapter.setEdit(isEdit);
                        App.checkedCabinetIds.clear();
                        List<BaseBean> list = new ArrayList<BaseBean>();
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
                        List<BaseBean> list = new ArrayList<BaseBean>();
                        list.addAll(mList);
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        page++;
                    }
                    LogUtil.printE("to:" + total_page);
                    break;
                case 100:
                    if (mAdapter != null){
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * True while an insCabinet.php request from add is outstanding. successLogic clears it and
     * reloads page 1 instead of treating the reply as a list.
     */
    private boolean addSent = false;

    @Override
    protected void initView(Bundle bundle) {
        // Must come before setContentView, because Android refuses window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_cellar_manager);
        // Fills the @ViewInject fields from the layout just set, so it has to run after
        // setContentView and before any field is used.
        ViewUtils.inject(this);
    }

    /**
     * Sizes the placeholder view under the status bar, and does nothing when the layout has no
     * such view.
     */
    private void setmViewStatusHeight() {
        //初始化任务栏目
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(),
                    mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        // Each number is the tag value onClick switches on: 1 back, 2 edit toggle, 3 new cabinet,
        // 4 merge.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));

        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mBtnNew, 3));

        addClick(new ViewModel(mTvMarg, 4));

    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view,
                R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        mTvTitle.setText("转移到");
        mTvToolBarRight.setVisibility(View.GONE);
        mRlBottomEdit.setVisibility(View.GONE);

        Intent intent = getIntent();
        cabinetid = intent.getStringExtra("cabinetid");
        // Cabinet ids to move. When empty, holderCallback builds them from the App.checkedWineBaseIds selection
        // instead.
        ids = intent.getStringExtra("ids");
        mImageLoader = new ImageLoader(App.getContext());
        mAdapter = new CellarManagerAdapter(this, new ArrayList<BaseBean>(),
                0,
                mImageLoader, mCbSelectAll, 4,null);
        mAdapter.setEdit(isEdit);
        // Row actions return through holderCallback with the row's data, which is how the target
        // cabinet is picked.
        mAdapter.setmBaseItemCallBack(this);
        mAllListView.setAdapter(mAdapter);
        mAllListView.setRefreshCallback(this);
        mAllListView.setPullLoadEnable(false);
        // Image loading pauses during a fling but keeps running during a normal scroll.
        mAllListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader
                .getBitmapUtils(), false, true));
        // Plain item clicks do nothing; picking a target goes through the adapter callback
        // instead.
        mAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer given to addClick in setTagAndListener.
        int type = (Integer) view.getTag();
        switch (type) {
            case 1:
                onBackPressed();
                break;
            case 2:
                // Swaps the toolbar text and shows either the bottom edit bar or the new button.
                // It then clears App.checkedCabinetIds so no selection carries across modes.
                isEdit = !isEdit;
                if(isEdit){
                    mTvToolBarRight.setText("取消编辑");
                    mRlBottomEdit.setVisibility(View.VISIBLE);
                    mBtnNew.setVisibility(View.GONE);
                }else{
                    mTvToolBarRight.setText("编辑");
                    mRlBottomEdit.setVisibility(View.GONE);
                    mBtnNew.setVisibility(View.VISIBLE);
                }
                App.checkedCabinetIds.clear();
                mAdapter.setEdit(isEdit);
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                //新建
                showAlert("新建存酒地点",null,"存酒地点名称",0,null);
                break;
            case 4:
                //合并
                showAlert("合并存酒地点",null,"存酒地点名称",4,
                        BaseStringUtil.spilt(App.checkedCabinetIds));

                break;
        }
    }
    
    /**
     * Type 3 gets only a cancel button, and every other type also gets a confirm button. The type
     * and object are stored on the dialog so onItemClick and onDismiss can read them back.
     */
    private void showAlert(String title,String subTitle,String hintText,int type,Object o){
        AlertView alertView = null;
        if(type == 3){
            alertView = new AlertView(title, subTitle, hintText, "取消", null, null,
                    this, AlertView.Style.Alert,this)
                    .setCancelable(false)
                    .setOnDismissListener(this);
        }else{
            alertView = new AlertView(title, subTitle, hintText, "取消", new String[]{"确定"}, null,
                    this, AlertView.Style.Alert,this)
                    .setCancelable(false)
                    .setOnDismissListener(this);
        }

        alertView.setAlertType(type);
        alertView.setObject(o);
        alertView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStatisticsPause in onPause, both keyed by the class name.
        onStatisticsResume(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide transition before the activity finishes.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed, and the method returns false for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Appends the wineCabinet array to mList as CellarBean objects and reads total_page from the
     * element's text, for example 3 becomes 3. The adapter is not touched here; successLogic
     * copies mList into it.
     */
    @Override
    public void success(JsonElement data) {
        Gson mGson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(data)) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = new JsonObject();
            // Reparses the text to get a JsonObject, so data has to be a JSON object.
            jsonObject = parser.parse(data.toString()).getAsJsonObject();
            JsonElement tempJsonElement = null;
            tempJsonElement = jsonObject.get("wineCabinet");
            LogUtil.printE("tempJsonElement:" + tempJsonElement);
            if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
                List<CellarBean> list = mGson.fromJson(tempJsonElement, new TypeToken<List<CellarBean>>() {
                }.getType());
                // Appends rather than replaces, so pages accumulate until a caller clears mList.
                mList.addAll(list);
            }

            tempJsonElement = jsonObject.get("total_page");
            LogUtil.printE("tempJsonElement:" + tempJsonElement);
            if (BaseStringUtil.isNotEmpty(tempJsonElement)) {
                total_page = Integer.parseInt(tempJsonElement.toString());
            }
        }
    }

    @Override
    public void fail() {
        if(waitingView.isShowing()){
            waitingView.hide();
        }
    }

    @Override
    public void successLogic(Object o) {
        // o is expected to be a Message, and its what field selects the branch below.
        Message message = (Message) o;
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        // transferSent is checked first. The reply to a submitted transfer tells WineActivity and
        // CellarActivity to refresh, then closes this screen without touching the list.
        if (transferSent) {
            transferSent = false;
            WineActivity.isRef = true;
            CellarActivity.isRef = true;
            finish();
            return;
        }
        if(addSent){
            addSent = false;
            // Reloads from page 1 so the list is rebuilt from the server after the insert.
            page = 1;
            mList.clear();
            sendNet(page);
            return;
        }
        switch (message.what) {
            case 1:
                if (mList != null && mAdapter != null) {
                    mAdapter.setEdit(isEdit);
                    List<BaseBean> list = new ArrayList<BaseBean>();
                    if(mList != null && mList.size()>0){
                        for (int i = 0; i < mList.size(); i++) {
                            CellarBean bean = (CellarBean) mList.get(i);
                            LogUtil.printE("cccc:"+bean.getCabinetid()+"  ddd:"+cabinetid);
                            // Removes entries whose id matches the source cabinetid, so the source
                            // does not appear in the list.
                            if(bean.getCabinetid().equals(cabinetid)){
                                mList.remove(i);
                            }
                        }
                        list.addAll(mList);
                    }
                    if(list.size()>0){
                        // Stores the first remaining cabinet in App.cabId and App.cabName; when
                        // the list is empty, both keep their earlier values.
                        CellarBean bean = (CellarBean) list.get(0);
                        App.cabId = bean.getCabinetid();
                        App.cabName = bean.getCabinet();
                    }
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    // Moves to the next page for refreshMore: after the first reply, page becomes
                    // 2.
                    page++;
                }
                LogUtil.printE("to:" + total_page);
                break;
            // Same filtering and copy as case 1, but without resetting edit mode or updating
            // App.cabId.
            case 2:
                LogUtil.printE("mList:" + mList);
                if (mList != null && mAdapter != null) {
                    List<BaseBean> list = new ArrayList<BaseBean>();
                    for (int i = 0; i < mList.size(); i++) {
                        CellarBean bean = (CellarBean) mList.get(i);
                        LogUtil.printE("cccc:"+bean.getCabinetid()+"  ddd:"+cabinetid);
                        if(bean.getCabinetid().equals(cabinetid)){
                            mList.remove(i);
                        }
                    }
                    list.addAll(mList);
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                    page++;
                }
                LogUtil.printE("to:" + total_page);
                break;
            case 100:
                if (mAdapter != null){
                    // Passes mList itself, not a copy.
                    mAdapter.setData(mList);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    public void logic() {
        // Delegates to App.logic with this activity.
        App.logic(this);
    }


    /**
     * Pull-to-refresh discards everything loaded and fetches page 1.
     */
    @Override
    public void refreshNew() {
        mList.clear();
        page = 1;
        sendNet(page);
    }

    /**
     * Posts the page number with the session form fields to listCabinet.php. If submit returns
     * false, the waiting view is hidden at once.
     */
    private void sendNet(int page) {
        if (isFrist) {
            waitingView.show();
            isFrist = false;
        }
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        //网址
        StringBuffer sBuffer = new StringBuffer("https://www.cellar-service.example/wine/v3/").append("listCabinet.php");
        builder.add("page", String.valueOf(page));
        FormBody body = builder.build();

        // Uses App.client when it is set, otherwise the client from OkHttpUtils.
        boolean result = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), body, sBuffer.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            waitingView.hide();
        }
    }

    /**
     * True while a transfer.php request is outstanding. It is set from submit's result and cleared
     * in successLogic.
     */
    private boolean transferSent =false;
    @Override
    public void refreshMore() {
        // With total_page 3, pages 2 and 3 are fetched; once page reaches 4, only the toast
        // appears.
        if (page <= total_page)
            sendNet(page);
        else {
            ToastUtil.showShort("当前已经是最后一页了");
        }
    }
    @Override
    public void onDismiss(Object o) {
        ((AlertView)o).setAlertType(0);
        if(waitingView.isShowing()){
            waitingView.hide();
        }
    }
    @Override
    public void onItemClick(Object o, int position) {
        LogUtil.printE(" o:"+o+"  position:"+position);
        // -1 是取消按钮
        if (position != -1) {
            AlertView object = (AlertView) o;
            int alertType = object.getAlertType();
            // The object given to showAlert; null for the new-cabinet dialog.
            String mobject = (String) object.getObject();
            //点击了某一个Item 0开始
            if (alertType == 0){
                EditText editText = object.getmEditText();
                if(editText != null && BaseStringUtil.isNotEmpty(editText.getText())){
                    add(editText.getText().toString());
                    // Empties the field after the name is sent.
                    editText.setText("");
                }
            }
        }
    }

    @Override
    public void holderCallback(int position, String data, Object data1, int index) {
        // Only position 1 is handled, and data is the chosen target cabinet id.
        switch (position) {
            case 1:
                // The target id arrives as data. The cabinets to move come from the intent, or
                // from the App.checkedWineBaseIds selection when the intent gave none.
                String baseid = ids;
                if(!BaseStringUtil.isNotEmpty(ids)){
                    baseid = BaseStringUtil.spilt(App.checkedWineBaseIds);
                }
                // newCabinet is null here, so only newCabinetid is posted as the target.
                transfer(baseid, null, data);
                break;
        }
    }

    private void transfer(String baseid,String newCabinet,String newCabinetid) {
        // cabinetid,baseid newCabinet,newCabinetid
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        //网址
        StringBuffer sBuffer = new StringBuffer("https://www.cellar-service.example/wine/v3/").append("transfer.php");
        // cabinetid and baseid are always posted; newCabinet and newCabinetid only when non-empty.
        builder.add("cabinetid", cabinetid);
        builder.add("baseid", baseid);
        if(BaseStringUtil.isNotEmpty(newCabinet)){
            builder.add("newCabinet",newCabinet);
        }
        if(BaseStringUtil.isNotEmpty(newCabinetid)){
            builder.add("newCabinetid",newCabinetid);
        }
        LogUtil.printE("cabinetid",cabinetid);
        LogUtil.printE("baseid",baseid);
        if(BaseStringUtil.isNotEmpty(newCabinet)){
            LogUtil.printE("newCabinet",newCabinet);
        }
        if(BaseStringUtil.isNotEmpty(newCabinetid)){
            LogUtil.printE("newCabinetid",newCabinetid);
        }

        FormBody body = builder.build();
        transferSent = submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), body, sBuffer.toString());
        LogUtil.printE("transferSent:" + transferSent);
        if (!transferSent) {
            waitingView.hide();
        }
    }
    /**
     * Posts the new cabinet name to insCabinet.php after the same list reset and waiting view
     * steps as transfer.
     */
    private void add(String cabinet) {
        mList.clear();
        page = 1;
        waitingView.show();
        isFrist = false;
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        builder.add("cabinet", cabinet);
        FormBody body = builder.build();
        // addSent is set only if the request actually went out. Otherwise the next successLogic is
        // handled as a normal list load.
        addSent =submit(App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext()), body, "https://www.cellar-service.example/wine/v3/insCabinet.php");
        LogUtil.printE("result:" + addSent);
        if (!addSent) {
            waitingView.hide();
        }
    }
}
