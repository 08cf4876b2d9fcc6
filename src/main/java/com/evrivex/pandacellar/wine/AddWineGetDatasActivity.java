/*
 * Lets the user pick one entry from a letter-grouped list of countries, areas, wineries or grape
 * types, chosen by the "type" extra, and returns the pick to the caller as result code 1000 with
 * "sId" and "sName". init reads the extras, attaches an empty adapter and calls sendNet, which
 * posts the category to cateAll.php. success turns the reply into sections in contactsList, and
 * successLogic then publishes them to the adapter and appends them to contactsListSearchAll.
 * Typing in the search box filters that master list by literal substring. The add dialog posts a
 * new entry through add(), and when isAdd is set, successLogic shows the server message and
 * fetches the list again.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.AreaA_EBean;
import com.evrivex.pandacellar.bean.AreaA_EsBean;
import com.evrivex.pandacellar.bean.AreaBean;
import com.evrivex.pandacellar.bean.BeanUtils;
import com.evrivex.pandacellar.bean.CountryA_EBean;
import com.evrivex.pandacellar.bean.CountryA_EsBean;
import com.evrivex.pandacellar.bean.CountryBean;
import com.evrivex.pandacellar.bean.GrapeA_EBean;
import com.evrivex.pandacellar.bean.GrapeA_EsBean;
import com.evrivex.pandacellar.bean.GrapeBean;
import com.evrivex.pandacellar.bean.WineryA_EBean;
import com.evrivex.pandacellar.bean.WineryA_EsBean;
import com.evrivex.pandacellar.bean.WineryBean;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterItemEntity;
import com.evrivex.pandacellar.exlistview.ContactsPinLetterListAdapter;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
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
import hoo.android.hooutil.view.pinnedexlistview.PinnedHeaderLetterListView;
import hoo.android.hooutil.view.pinnedexlistview.entity.PinLetterBaseEntity;
import hoo.android.hooutil.view.pinnedexlistview.pinnedheaderlistview.PinnedHeaderListView;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.FormBody;

/**
 * Implements the AlertView click and dismiss listeners so the single add dialog reports its
 * buttons and its closing back to this activity.
 */
public class AddWineGetDatasActivity extends BCallbackAct implements OnItemClickListener , OnDismissListener {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;

    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;

    @ViewInject(R.id.pinned_indicated_listView)
    private PinnedHeaderLetterListView listView;
    /**
     * Receives a fresh list copy on every update, from successLogic, search or the cleared search
     * box, so the adapter never holds the staging list or the master list object itself.
     */
    ContactsPinLetterListAdapter listAdapter;

    @ViewInject(R.id.edt_search)
    private EditText mEdtSearch;
    @ViewInject(R.id.imv_search_clear)
    private ImageView mIvSearchClear;


    List<BaseBean> mList = new ArrayList<>();
    private int type = 0;//  1 国家 2 产区 3 酒庄 4 葡萄种类
    private int pageType = 0;
    /**
     * Country id from the "countryid" extra, null when the extra is absent; sent as "countryid"
     * when loading or adding areas and wineries.
     */
    private String cId;

    /**
     * Staging buffer: success fills it with sections, and successLogic or search copy it out and
     * then clear it, so it is empty between updates.
     */
    private List<ContactsPinLetterEntity> contactsList = new ArrayList<>();
    /**
     * Master list of loaded sections that search filters and that an empty search box restores;
     * successLogic only ever appends to it.
     */
    private List<ContactsPinLetterEntity> contactsListSearchAll = new ArrayList<>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.act_addwine_getdatas);
        // Fills the @ViewInject fields from the layout just set, so it has to follow
        // setContentView.
        ViewUtils.inject(this);
    }


    @Override
    public void logic() {

    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        Intent intent = getIntent();
        // Reset on every init so the first reply on a fresh screen takes the list-loading branch
        // of successLogic.
        isAdd = false;
        // Without an intent, type stays 0, so no hint and no cate are set and the title keeps its
        // layout text.
        if (intent != null) {
            String pageTitle =intent.getStringExtra("pageTitle");
            type = intent.getIntExtra("type", 0);
            pageType = intent.getIntExtra("pageType", 0);
            cId =  intent.getStringExtra("countryid");

            // A missing or empty title falls back to a fixed default.
            if (BaseStringUtil.isNotEmpty(pageTitle)){
                mTvTitle.setText(pageTitle);
            }else {
                mTvTitle.setText("新建藏酒");
            }
        }

        // The right toolbar text, which opens the add dialog through tag 2 in onClick, starts
        // hidden.
        mTvToolBarRight.setVisibility(View.GONE);

        mEdtSearch.addTextChangedListener(new MyTextWatcher(mEdtSearch));

        // Only types 1 to 4 get a search hint; other values keep the layout's hint.
        switch (type){
            case 1:
                mEdtSearch.setHint("搜索国家");
                break;

            case 2:
                mEdtSearch.setHint("搜索产区");
                break;

            case 3:
                mEdtSearch.setHint("搜索酒庄");
                break;

            case 4:
                mEdtSearch.setHint("搜索葡萄种类");
                break;
        }

        //初始化列表
        initListview();
        // The adapter is created first so that successLogic has something to fill when the reply
        // arrives.
        sendNet(type,cId);
    }


    /**
     * Attaches an adapter over an empty list and a click handler that returns the tapped item to
     * the caller; section header clicks do nothing.
     */
    private void initListview() {
        List<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();
        listAdapter = new ContactsPinLetterListAdapter(list);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                List listOb = listAdapter.getList();
                if (listOb != null) {
                    // section indexes the adapter's current list, which after a search is the
                    // filtered copy, so position refers to the item inside that filtered section.
                    PinLetterBaseEntity pinLetterBaseEntity = (PinLetterBaseEntity) listOb.get(section);
                    List list = pinLetterBaseEntity.getItemEntityList();
                    ContactsPinLetterItemEntity itemEntity = (ContactsPinLetterItemEntity) list.get(position);
                    Intent in = new Intent();
                    // cId holds the country, area, winery or grape-type id set in success, and the
                    // name is the displayed text.
                    in.putExtra("sId",itemEntity.getcId());
                    in.putExtra("sName",itemEntity.getName());
                    // finish closes the picker right after setting the result, so the caller gets
                    // result code 1000 with these two extras.
                    setResult(1000, in);
                    finish();
                }
            }
        });
    }

    /**
     * Sizes the status-bar placeholder view through SysStatusBarUtil; skipped when the layout has
     * no such view.
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }


    /**
     * Tags the views with the ids that onClick switches on: 1 back, 2 add, 3 clear search.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));

        addClick(new ViewModel(mIvSearchClear,3));
    }

    @Override
    public void onClick(View view) {
        // Unboxes the integer tag set in setTagAndListener.
        int tags = (int) view.getTag();
        switch (tags) {
            case 1:
                onBackPressed();
                break;

            case 2: {
                // Each type opens the shared dialog with its own title and passes the type as
                // alertType, which onItemClick reads back to choose the add endpoint; type 0 or
                // above 4 opens nothing.
                if (type == 1){
                    showAlert("添加国家",null,"1000字以内英文字符", 1,null);
                }else if (type == 2){
                    showAlert("添加产区",null,"1000字以内英文字符", 2,null);
                }else if (type == 3){
                    showAlert("添加酒庄",null,"1000字以内英文字符", 3,null);
                }else if (type == 4){
                    showAlert("添加葡萄种类",null,"1000字以内英文字符", 4,null);
                }
            }break;

            case 3: {
                // Clearing the text fires MyTextWatcher, which hides the clear icon and restores
                // the full list.
                mEdtSearch.setText("");
            }break;
        }
    }

    /**
     * One dialog shared by all add actions, created on first use and reused afterwards.
     */
    AlertView mAlertView;
    /**
     * On the first call, builds a non-cancelable dialog with a cancel button and one confirm
     * button, with this activity as click and dismiss listener. Later calls only replace the
     * title, message and hint text. alertType and object are set on every call so the dialog
     * carries the current request.
     */
    private void showAlert(String title, String message, String hltContent, int alertType, Object object) {
        if (mAlertView == null){
            mAlertView = new AlertView(title,
                    message,
                    hltContent,
                    "取消",
                    new String[]{"确定"},
                    null,
                    this,
                    AlertView.Style.Alert,
                    this)
                    .setCancelable(false)
                    .setOnDismissListener(this);
        }else {
            mAlertView.setAlertView(title,message,hltContent);
        }

        mAlertView.setAlertType(alertType);
        mAlertView.setObject(object);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object o) {
        // Resets alertType to 0, which onItemClick's switch ignores, and hides the waiting view if
        // it is showing.
        AlertView alertView = (AlertView)o;
        alertView.setAlertType(0);
        if (mWaitingView.isShowing()){
            mWaitingView.hide();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        LogUtil.printE(" o:"+o +"  position:"+position);

        // Position -1 skips everything; any other position reads the dialog's text and posts it as
        // a new entry of the category stored in alertType.
        if (position != -1){
            AlertView alertView = (AlertView)o;
            int alertType = alertView.getAlertType();
            EditText mEdtTextDialog = alertView.getmEditText();
            String content = mEdtTextDialog.getText().toString();
            // Shown before the request; add hides it again when submit returns false.
            mWaitingView.show();
            switch (alertType){
                //添加国家
                case 1:
                    add(content,alertType,"country",content,null,null);
                    break;
                //添加产区
                case 2:
                    // Areas and wineries also send the current cId as countryid, tying the new
                    // entry to the country this picker was opened for.
                    add(content,alertType,"area",content,"countryid",cId);
                    break;
                //添加酒庄
                case 3:
                    add(content,alertType,"winery",content,"countryid",cId);
                    break;
                //添加葡萄种类
                case 4:
                    add(content,alertType,"grape",content,null,null);
                    break;
            }

            // The dialog is reused, so its input is cleared for the next add.
            mEdtTextDialog.setText("");
        }

    }


    /**
     * Shows the clear icon only while the search text is non-empty, and on each change switches
     * the list between the filtered and the full view.
     */
    public class MyTextWatcher implements TextWatcher {
        private EditText edt_text;

        public MyTextWatcher(EditText edt_text) {
            this.edt_text = edt_text;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            int len = edt_text.getText().length();
            LogUtil.printLog("len:" + len);
            if (len > 0) {
                mIvSearchClear.setVisibility(View.VISIBLE);
            } else {
                mIvSearchClear.setVisibility(View.GONE);
            }

            // Non-empty text filters through search; empty text shows a copy of the whole master
            // list.
            if (BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString())){
                search(mEdtSearch.getText().toString());
            }else {
                List<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();
                list.addAll(contactsListSearchAll);
                listAdapter.setList(list);
                listAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * For each section of contactsListSearchAll, builds a new section holding only the items whose
     * name contains name, and drops sections with no match. For example, with sections A =
     * [Argentina, Australia] and B = [Brazil], the text "tra" keeps section A with only Australia
     * and drops B.
     */
    public void search(String  name) {
        LogUtil.printE("name:"+name);
        // contactsList is borrowed as scratch space, so it is cleared before use and again at the
        // end.
        contactsList.clear();
        // 按字面匹配输入内容
        Pattern pattern = Pattern.compile(Pattern.quote(name));

        for (ContactsPinLetterEntity baseEntity : contactsListSearchAll) {
            String letter = baseEntity.getLetter();
            List<ContactsPinLetterItemEntity> listSearch = new ArrayList<>();
            // The raw List cast relies on every item being a ContactsPinLetterItemEntity, which is
            // what success builds.
            for (ContactsPinLetterItemEntity entity : (List<ContactsPinLetterItemEntity>) (List) baseEntity.getItemEntityList()) {
                String tempName = entity.getName();//校验在这里
                boolean find = pattern.matcher(tempName).find();
                if (find) {
                    listSearch.add(entity);
                }

            }

            if (listSearch.size()>0){
                ContactsPinLetterEntity mContactsPinLetterEntity;
                // Each section keeps its original letter, so the pinned headers match those of the
                // full list.
                mContactsPinLetterEntity = new ContactsPinLetterEntity(letter, listSearch);
                contactsList.add(mContactsPinLetterEntity);
            }
        }

        // A fresh copy goes to the adapter because contactsList is cleared right after.
        List<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();
        list.addAll(contactsList);
        listAdapter.setList(list);
        listAdapter.notifyDataSetChanged();

        contactsList.clear();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's class name to the base activity's statistics hooks; onPause
        // reports the matching pause.
        onStatisticsResume(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the slide animation for leaving this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed to get the same animation; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }


    /**
     * Set true only after add() submits successfully, and reset by successLogic, which uses it to
     * tell an add reply from a list reply.
     */
    private boolean isAdd = false;//是否为添加请求
    /**
     * Posts a cateAll.php request whose cate field names the category for type; area and winery
     * requests also carry countryId.
     */
    private void sendNet(int type, String countryId) {
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.service.example/wine/v3/");
        sb.append("cateAll.php");

        LogUtil.printE("type", "" + type);
        // For type 0 or above 4 no cate is added, so the request carries only what
        // getBuilderInstanceSession put into the builder.
        switch (type){
            case 1:
                builder.add("cate","country");
                LogUtil.printE("cate","country");
                break;

            case 2:
                builder.add("cate","area");
                builder.add("countryid",countryId);

                break;

            case 3:
                builder.add("cate","winery");
                builder.add("countryid",countryId);
                break;

            case 4:
                builder.add("cate","grape");
                break;
        }

        FormBody body = builder.build();
        // Uses App.client when it is set; otherwise OkHttpUtils supplies a client.
        boolean result = submit(App.client == null ? OkHttpUtils.getOkHttpClientInstance(App.getContext()) : App.client, body, sb.toString());
        LogUtil.printE("result:" + result);
        // A false return from submit hides the waiting view here.
        if (!result) {
            mWaitingView.hide();
        }
    }

    @Override
    public void success(JsonElement el) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        if (BaseStringUtil.isNotEmpty(el)) {
            switch (type){
                case 1:
                    //国家
                    CountryA_EsBean countryA_EsBean = gson.fromJson(el, CountryA_EsBean.class);
                    if (countryA_EsBean != null) {
                        List<CountryA_EBean> countryA_EBeanList = countryA_EsBean.getCountryA_eBeans();

                        // Each A_E bean becomes at most one section: BeanUtils.getA_E returns a
                        // Nima with a title and a country list, and a null Nima is skipped. For
                        // example, a Nima titled B holding Brazil (id 7) and Belgium (id 3) yields
                        // section B with two items whose cIds are 7 and 3.
                        for (CountryA_EBean countryA_EBean : countryA_EBeanList) {
                            BeanUtils.Nima nima = BeanUtils.getA_E(countryA_EBean);
                            if (nima != null) {
                                List<CountryBean> listcountryBean = nima.getList_contry();
                                List<ContactsPinLetterItemEntity> mList = new ArrayList<>();
                                for (CountryBean countryBean : listcountryBean) {
                                    ContactsPinLetterItemEntity ContactsPinLetterItemEntity = new ContactsPinLetterItemEntity(countryBean.getCountry());
                                    ContactsPinLetterItemEntity.setcId(countryBean.getCountryid());
                                    mList.add(ContactsPinLetterItemEntity);
                                }
                                ContactsPinLetterEntity mContactsPinLetterEntity;
                                mContactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), mList);
                                contactsList.add(mContactsPinLetterEntity);
                            }
                        }
                    }
                    break;
                case 2:
                    //产区
                    AreaA_EsBean areaA_EsBean = gson.fromJson(el, AreaA_EsBean.class);
                    if (areaA_EsBean != null) {
                        List<AreaA_EBean> areaA_EBeanList = areaA_EsBean.getAreaA_eBeans();
                        for (AreaA_EBean areaA_EBean : areaA_EBeanList) {
                            // Same mapping as for countries, using the area name and areaid.
                            BeanUtils.Nima nima = BeanUtils.getA_E_Area(areaA_EBean);
                            if (nima != null) {
                                List<AreaBean> listcountryBean = nima.getList_area();
                                List<ContactsPinLetterItemEntity> mList = new ArrayList<>();
                                for (AreaBean countryBean : listcountryBean) {
                                    ContactsPinLetterItemEntity ContactsPinLetterItemEntity = new ContactsPinLetterItemEntity(countryBean.getArea());
                                    ContactsPinLetterItemEntity.setcId(countryBean.getAreaid());
                                    mList.add(ContactsPinLetterItemEntity);
                                }
                                ContactsPinLetterEntity mContactsPinLetterEntity;
                                mContactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), mList);
                                contactsList.add(mContactsPinLetterEntity);
                            }
                        }
                    }
                    break;
                case 3:
                    //酒庄
                    WineryA_EsBean wineryA_EsBean = gson.fromJson(el, WineryA_EsBean.class);
                    if (wineryA_EsBean != null) {
                        List<WineryA_EBean> wineryA_EBeanList = wineryA_EsBean.getA_eBeans();
                        for (WineryA_EBean wineryA_EBean : wineryA_EBeanList) {
                            // Same mapping, using the winery name and wineryid.
                            BeanUtils.Nima nima = BeanUtils.getA_E_Winery(wineryA_EBean);
                            if (nima != null) {
                                List<WineryBean> listcountryBean = nima.getList_winery();
                                List<ContactsPinLetterItemEntity> mList = new ArrayList<>();
                                for (WineryBean countryBean : listcountryBean) {
                                    ContactsPinLetterItemEntity ContactsPinLetterItemEntity = new ContactsPinLetterItemEntity(countryBean.getWinery());
                                    ContactsPinLetterItemEntity.setcId(countryBean.getWineryid());
                                    mList.add(ContactsPinLetterItemEntity);
                                }
                                ContactsPinLetterEntity mContactsPinLetterEntity;
                                mContactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), mList);
                                contactsList.add(mContactsPinLetterEntity);
                            }
                        }
                    }
                    break;
                case 4:
                    //葡萄种类
                    GrapeA_EsBean grapeA_EsBean = gson.fromJson(el, GrapeA_EsBean.class);
                    if (grapeA_EsBean != null) {
                        List<GrapeA_EBean> grapeA_EBeanList = grapeA_EsBean.getA_eBeans();
                        for (GrapeA_EBean grapeA_EBean : grapeA_EBeanList) {
                            // Same mapping, using the grape name and grapetypeid as the item id.
                            BeanUtils.Nima nima = BeanUtils.getA_E_Grape(grapeA_EBean);
                            if (nima != null) {
                                List<GrapeBean> listcountryBean = nima.getList_grape();
                                List<ContactsPinLetterItemEntity> mList = new ArrayList<>();
                                for (GrapeBean countryBean : listcountryBean) {
                                    ContactsPinLetterItemEntity ContactsPinLetterItemEntity = new ContactsPinLetterItemEntity(countryBean.getGrape());
                                    ContactsPinLetterItemEntity.setcId(countryBean.getGrapetypeid());
                                    mList.add(ContactsPinLetterItemEntity);
                                }
                                ContactsPinLetterEntity mContactsPinLetterEntity;
                                mContactsPinLetterEntity = new ContactsPinLetterEntity(nima.getTitle(), mList);
                                contactsList.add(mContactsPinLetterEntity);
                            }
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void fail() {
        if (mWaitingView.isShowing()) {
            mWaitingView.hide();
        }
    }

    @Override
    public void successLogic(Object o) {
        if(isAdd){
            // Cleared before sendNet so the reload's reply takes the list branch.
            isAdd = false;
            // The argument is cast to android.os.Message; its obj, when set, must be a String.
            Message message = (Message) o;
            if (message.obj != null) {
                String msg = (String) message.obj;
                ToastUtil.showShort(msg);
            }
            sendNet(type,cId);
        }else {
            List<ContactsPinLetterEntity> list = new ArrayList<ContactsPinLetterEntity>();
            list.addAll(contactsList);
            // Appended, not replaced, in the master list that search and the empty search box
            // read.
            contactsListSearchAll.addAll(contactsList);
            listAdapter.setList(list);
            listAdapter.notifyDataSetChanged();

            // Emptied so the next success starts from no sections.
            contactsList.clear();
        }

    }

    /**
     * Posts value under key to an add endpoint chosen from alertType: 1 addCountry.php, 2
     * addArea.php, 3 addWinery.php, and any other value addGrape.php. key2 and value2 are sent
     * only when key2 is non-empty, as for areas and wineries with countryid. isAdd is set only
     * when submit returns true, so after a failed send the next reply is treated as a list load.
     */
    private void add(String text,int alertType,String key,String value,String key2,String value2){
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.service.example/wine/v3/");


//    国家    addCountry.php
//    产区    addArea.php
//    酒庄    addWinery.php
//    葡萄种类 addGrape.php

        sb.append(alertType == 1 ? "addCountry.php" :(alertType == 2 ? "addArea.php" :(alertType == 3 ? "addWinery.php" : "addGrape.php")));
        LogUtil.printE("sb_url:" + sb.toString());
        builder.add(key,value);
        if (BaseStringUtil.isNotEmpty(key2)){
            builder.add(key2,value2);
        }
        FormBody body = builder.build();
        boolean result = submit(App.client == null ? OkHttpUtils.getOkHttpClientInstance(App.getContext()) : App.client, body, sb.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            mWaitingView.hide();
        }else {
            isAdd = true;
        }

    }


}
