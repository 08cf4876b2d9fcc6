/*
 * Collects one or more storage rows (cellar, vintage year, bottle count, unit price, bottle
 * capacity) for a wine whose descriptive fields arrive as Intent extras, and posts them with those
 * fields to addwine.php. init reads the extras, inflates the first row, builds a year-only picker
 * and asynchronously loads the capacity list that the capacity popup shows. addItemView records
 * rows in collections keyed by row number minus one (mMap, mMapInfo, mMapTv) and in
 * insertion-ordered lists (mInfo, mListTv, views_line), while beanmap links each row's capacity
 * label to the capacity bean whose value is uploaded. The submit button and the add-row area both
 * go through checCardContent. For submission, submitNet turns mInfo into a JSON-style string with
 * spilt1 and hands the form to the base class's submit. Choosing a cellar goes through another
 * screen: the static objectBean carries the tapped row's cellar TextViews to onActivityResult,
 * which writes the result into them.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.ObjectBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.capacitybean;
import com.evrivex.pandacellar.cellar.view.SelectCellarActivity;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.popimpl.CapacityPopWindow;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.newlog.ZLogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.StatusBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.JsonUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.hpickerview.TimePickerView;
import hoo.android.waitingview.ui.WaitingView;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 功能描述：录入藏酒信息提交
 */

public class AddWineSubmitActivity extends BCallbackAct implements OnItemClickListener, OnDismissListener {
    /**
     * Sized to the status bar height by setmViewStatusHeight, which runs from init.
     */
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.tv_wine_name)
    private TextView mTvWineName;
    @ViewInject(R.id.tv_country_name)
    private TextView mTvCountryName;
    @ViewInject(R.id.tv_factory)
    private TextView mTvFactory;
    @ViewInject(R.id.layout_item)
    private LinearLayout mLayoutItem;
    @ViewInject(R.id.layout_add_item)
    private LinearLayout mLayoutAddItem;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;
    /**
     * One AlertView is reused for both the delete and the no-price confirmations. Its alert type
     * tells onItemClick what to do: 0 submits, and a positive value is the row number to delete.
     */
    AlertView mAlertView;
    /**
     * A year-only picker built in initTimePicker. It is shown with a row's year TextView, and the
     * selected year is written back into that view.
     */
    TimePickerView pvTime;
    /**
     * Holds the alias sent with the submission. It is locked when the Intent supplies a non-empty
     * alias and is editable otherwise.
     */
    @ViewInject(R.id.edt_search_Alias)
    private EditText edt_search_Alias;
    /**
     * One map per row on screen, in the order rows were added, from the mapString keys to that
     * row's TextViews. checCardContent and spilt1 iterate this list, so it decides what is checked
     * and uploaded.
     */
    List<ArrayMap<String, TextView>> mInfo = new ArrayList<>();
    /**
     * Row view keyed by row number minus one, used to find the view to remove when a row is
     * deleted.
     */
    ArrayMap<Integer, View> mMap = new ArrayMap<>();
    /**
     * The same per-row map that mInfo holds, keyed by row number minus one, so deletion can find
     * which entry to drop from mInfo.
     */
    ArrayMap<Integer, ArrayMap> mMapInfo = new ArrayMap<>();
    /**
     * Delete label of each row keyed by row number minus one. Deletion uses it to find the label's
     * position in mListTv.
     */
    ArrayMap<Integer, TextView> mMapTv = new ArrayMap<>();
    /**
     * Delete labels in insertion order. views_line gets the row separators appended at the same
     * moment, so both lists share indexes.
     */
    List<TextView> mListTv = new ArrayList<>();
    List<View> views_line = new ArrayList<>();
    @ViewInject(R.id.rl_Alias)
    private RelativeLayout rl_Alias;
    /**
     * Starts as "", but init overwrites it with the Intent extra, which may be null. After that
     * the text watcher keeps it equal to the alias field.
     */
    String alias = "";

    /**
     * wName through fourtharea come from Intent extras in init. They feed the header texts and
     * become optional form fields in submitNet.
     */
    private String wName;
    private String wCountry;
    private String wUnit;
    private String wChatuau;
    private String wType;
    private String wColor;
    private String wKind;
    private String areaid;
    private String area;
    private String secondarea;
    private String thirdarea;
    private String fourtharea;


    /**
     * Anchor view for the capacity popup, which is shown at the bottom and centred horizontally.
     */
    @ViewInject(R.id.bott)
    private RelativeLayout bot;

    /**
     * 用作跳转传参的静态类变量：类型ObjectBean，它是一个组合类包含多个Object类型的变量
     */
    public static ObjectBean objectBean = new ObjectBean();

    /**
     * 酒瓶的容量数据是个数组
     */
    private List<capacitybean> list;
    /**
     * 选择列表的单个触屏响应对象
     */
    capacitybean capabean;
    /**
     * 蔵柜地址数据对象
     */
    private CellarBean cellarBean;
    private WineBean wineBean;
    /**
     * 弹出窗
     */
    CapacityPopWindow popWindow;
    /**
     * 请求成功后的handler处理
     */
    private Handler mHandler = new Handler() {
        // new Handler() binds to the Looper of the thread that builds it, which is the main thread
        // during activity construction. So messages sent from OkHttp's background callback are
        // handled on the UI thread. Codes 0 and 3 to 6 only hide the waiting view.
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the spinner, whatever its code.
            if (mWaitingView.isShowing())
                mWaitingView.hide();
            switch (msg.what) {
                case 0:
                    break;
                // Code 1 shows the optional toast text and closes the screen.
                case 1:
                    if (msg.obj != null) ToastUtil.showShort((String) msg.obj);
                    AddWineSubmitActivity.this.finish();
                    break;
                // Code 2 is what initcapadata sends when the capacity request fails. fail() only
                // hides the spinner again.
                case 2:
                    if (msg.obj != null) ToastUtil.showShort((String) msg.obj);
                    AddWineSubmitActivity.this.fail();
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                // Code 9 shows the optional toast and calls logic(), which has an empty body here.
                case 9:
                    if (msg.obj != null) ToastUtil.showShort((String) msg.obj);
                    AddWineSubmitActivity.this.logic();
                    break;
            }
        }
    };
    /**
     * 同一个页面往下添加item的item总数
     */
    private int itemNum = 1;
    private boolean isTextViewTree = false;
    /**
     * 对应提交网络传输各个条目的参数键值对信息
     */
    private String[] mapString = {"cellar", "year", "num", "price", "capacity"};
    /**
     * 提交网络请求时各个条目使用的参数键名
     */
    private String[] netString = {"cabinetid", "year", "count", "price", "capacity"};

    int adminType = 0;

    /**
     * 储存每个条目的对应的选择容量控件对应的容量信息
     */
    private Map<TextView, capacitybean> beanmap = new HashMap<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_addwine_submit);
        ViewUtils.inject(this);
    }

    /**
     * Works on the views injected in initView. It must register the first row, the picker and the
     * capacity request before any click can reach them.
     */
    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("增加藏酒");
        mTvToolBarRight.setVisibility(View.GONE);
        // Empties every row collection, so the first row is registered into clean state with key 0
        // (row number 1 minus one).
        mInfo.clear();
        mMap.clear();
        mMapInfo.clear();
        mMapTv.clear();
        mListTv.clear();
        views_line.clear();
        Intent it = getIntent();
        // Missing extras leave the w-fields null. The BaseStringUtil checks below then show the
        // placeholder texts instead.
        if (it != null) {
            wName = it.getStringExtra("wName");
            wCountry = it.getStringExtra("wCountry");
            wUnit = it.getStringExtra("wUnit");
            wChatuau = it.getStringExtra("wChatuau");
            wType = it.getStringExtra("wType");
            wColor = it.getStringExtra("wColor");
            wKind = it.getStringExtra("wKind");
            areaid = it.getStringExtra("areaid");
            area = it.getStringExtra("area");
            secondarea = it.getStringExtra("secondarea");
            thirdarea = it.getStringExtra("thirdarea");
            fourtharea = it.getStringExtra("fourtharea");

            mTvWineName.setText(wName);
            // Example: wChatuau empty and wCountry "France" gives "酒庄：酒庄(暂无) (France)".
            mTvCountryName.setText("酒庄：" + (BaseStringUtil.isNotEmpty(wChatuau) ? wChatuau : "酒庄(暂无)") + " (" + (BaseStringUtil.isNotEmpty(wCountry) ? wCountry : "国家(暂无)") + ")");
            // A region equal to ">" after trimming counts as missing. For example, " > " shows
            // "产区：产区(暂无)".
            mTvFactory.setText("产区：" + (BaseStringUtil.isNotEmpty(wUnit) && !">".equals(wUnit.trim()) ? wUnit : "产区(暂无)"));

            // Defaults to 0 when the Intent has no adminType extra.
            adminType=it.getIntExtra("adminType",0);
            alias=it.getStringExtra("alias");
            Log.e("asd","sssss alias = "+alias);
        }

        /**
         * 初始化模板数据
         */
        addItemView(itemNum, 0);
        /**
         * 初始化时间选择器
         */
        initTimePicker();
        /**
         * 初始化容量选择空间的弹出数据请求数据网络
         */
        initcapadata();

        // A supplied alias is shown dimmed and cannot receive focus, so the user cannot change it.
        // With no alias the field is editable.
        if (!TextUtils.isEmpty(alias)){
            edt_search_Alias.setText(alias);
            edt_search_Alias.setTextColor(getResources().getColor(R.color.black_30alpha));
            edt_search_Alias.setFocusable(false);
            edt_search_Alias.setFocusableInTouchMode(false);
        }else {
            edt_search_Alias.setFocusable(true);
            edt_search_Alias.setFocusableInTouchMode(true);
        }
        // The watcher is added after the setText above, so that preset text does not pass through
        // it. Later edits keep alias current for submitNet.
        edt_search_Alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                alias=s.toString();
            }
        });
    }

    /**
     * 初始化容量选择空间的弹出数据请求数据网络
     */
    private void initcapadata() {
        // Posts the form from OkHttpUtils as it stands, with no fields added here, to
        // capacity.php. The call is enqueued, so list is filled later on OkHttp's callback thread.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.winecellar.example/wine/v3/");
        urlBuffer.append("capacity.php");
        FormBody.Builder builderInstanceSession = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        RequestBody build = builderInstanceSession.build();
        // Reuses the shared App.client when it exists, so the request goes through that client's
        // configuration.
        OkHttpClient client = App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext());
        client.newCall(new Request.Builder().post(build).url(urlBuffer.toString()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes message 2, which the main-thread handler turns into a
                // toast and fail().
                mHandler.obtainMessage(2, "容量数据获取失败，请检查网络").sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs off the UI thread. The list assigned below is read by ItemOnclick case 5 on
                // the UI thread.
                String result = response.body().string();
                ZLogUtil.debug("选择容量控件", result);
                JsonElement jsonElement = JsonUtil.parseResponse(result);
                Gson gson = new GsonBuilder().serializeNulls().create();
                // Parse errors are swallowed at both steps. In every failing case list keeps its
                // previous value, which is null on the first load.
                if (BaseStringUtil.isNotEmpty(jsonElement)) {
                    StatusBean statusBean = null;
                    try {
                        statusBean = gson.fromJson(jsonElement, StatusBean.class);
                    } catch (Exception e) {
                    }
                    // Only a status of "1" makes the data array be read as capacity beans.
                    if (statusBean != null && statusBean.getStatus().equals("1")) {
                        JsonElement dataJson = statusBean.getData();
                        try {
                            list = gson.fromJson(dataJson, new TypeToken<List<capacitybean>>() {
                            }.getType());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 校验各条目内容，通过后提交（clickType != 4）或新增一个条目（clickType == 4）
     */
    private void checCardContent(int clickType){
        // Walks every row and, inside it, indexes mapString from 0 to the map size. Rows from
        // addItemView hold all five keys, so the order checked is cellar, year, num, price,
        // capacity. The first missing field other than price shows its toast and stops the method.
        if (mInfo != null && mInfo.size() > 0) {
            int size = mInfo.size();
            boolean noPrice = false;
            for (int i = 0; i < size; i++) {
                ArrayMap<String, TextView> map = mInfo.get(i);
                // For rows built by addItemView this is 5, which matches mapString's length.
                int browse = map.size();
                Log.e("asd","sdsadasd == "+map.toString());
                for (int j = 0; j < browse; j++) {
                    TextView tv_info = map.get(mapString[j]);
                    if (!BaseStringUtil.isNotEmpty(tv_info)) {
                        if(mapString[j].equals("cellar")){
                            ToastUtil.showShort("请选择存酒地点");
                            return;
                        }else if(mapString[j].equals("num")){
                            ToastUtil.showShort("请选择酒款数量");
                            return;
                        }else if(mapString[j].equals("year")){
                            ToastUtil.showShort("请选择酒款年份");
                            return;
                        }else if(mapString[j].equals("capacity")){
                            ToastUtil.showShort("请选择藏酒容量");
                            return;
                        }else if(mapString[j].equals("price")){
                            // An empty price blocks only submission, and only until the user
                            // confirms. Adding a new item (clickType 4) lets it through.
                            // The confirmation is asked only after every item has passed the
                            // other checks; confirming then goes to submitNet from onItemClick.
                            if (clickType != 4) {
                                noPrice = true;
                            }
                        }
                    }else{//数值不能小于0
                        if("num".equals(mapString[j])){
                            // Typing 0 rarely gets here, because the count watcher in ItemOnclick
                            // clears the field when its value is 0 or less. The empty field is
                            // then caught by the "num" branch above.
                            int num = Integer.parseInt(tv_info.getText().toString());
                            if(num<=0){
                                ToastUtil.showShort("酒款数量应大于0");
                                return;
                            }
                        }
                    }
                }
            }
            // Adding a row happens only after every current row passes. For example, itemNum 1
            // becomes 2 and the new row is registered under key 1.
            if (clickType == 4) {
                itemNum = itemNum + 1;
                addItemView(itemNum, 0);
            } else if (noPrice) {
                // The alert is shown with type 0, so pressing 确定 reaches submitNet through
                // onItemClick.
                showAlert("提示", "确定不填写藏酒单价？", 0);
            } else {
                submitNet();
            }

        } else {
            // Reached only when no row is registered. The delete label refuses to act while only
            // one row exists.
            ToastUtil.showShort("请添加消耗的藏酒");
        }
    }

    private void submitNet() {
        /**
         * 获取网络请求参数
         */
        FormBody.Builder builderInstanceSession = OkHttpUtils.getBuilderInstanceSession(App.getContext());

        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.winecellar.example/wine/v3/");
        buffer.append("addwine.php");
        if (BaseStringUtil.isNotEmpty(wName)) {
            builderInstanceSession.add("wine", wName);
        }
        if (BaseStringUtil.isNotEmpty(alias)){
            builderInstanceSession.add("alias", alias);
        }
        Log.e("asd","sssss alias 1 = "+alias);
        if (BaseStringUtil.isNotEmpty(wCountry)) {
            builderInstanceSession.add("country", wCountry);
        }
        if (BaseStringUtil.isNotEmpty(wType)) {
            builderInstanceSession.add("typeid", wType);
        }
        if (BaseStringUtil.isNotEmpty(wColor)) {
            builderInstanceSession.add("colorid", wColor);
        }
        if (BaseStringUtil.isNotEmpty(wKind)) {
            builderInstanceSession.add("grapetype", wKind);
        }
        if (BaseStringUtil.isNotEmpty(wChatuau)) {
            builderInstanceSession.add("Chateau", wChatuau);
        }
        if(BaseStringUtil.isNotEmpty(area)){
            builderInstanceSession.add("area",area);
            if(BaseStringUtil.isNotEmpty(secondarea)){
                builderInstanceSession.add("secondarea",secondarea);
                if(BaseStringUtil.isNotEmpty(thirdarea)){
                    builderInstanceSession.add("thirdarea",thirdarea);
                    if(BaseStringUtil.isNotEmpty(fourtharea)){
                        builderInstanceSession.add("fourtharea",fourtharea);
                    }
                }
            }
        }

        if(BaseStringUtil.isNotEmpty(areaid)){
            builderInstanceSession.add("areaid",areaid);
        }
        ZLogUtil.debug("上传的areaid",areaid);
        // Every row in mInfo goes into the single info field, with empty fields sent as "0".
        String info = spilt1(mInfo, netString, mapString);
        ZLogUtil.debug("上传的info",info);
        builderInstanceSession.add("info", info);
        // The spinner is shown before submit and hidden again here only if submit returns false.
        mWaitingView.show();
        RequestBody build = builderInstanceSession.build();
        OkHttpClient client = App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext());
        String requestBody = null;
        // The form body is written into an okio Buffer only so its encoded parameters can be
        // logged, split on "&". The charset comes from the body's content type, with UTF-8 as the
        // fallback.
        if (build != null) {
            final Buffer buffers = new Buffer();
            try {
                build.writeTo(buffers);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = build.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            requestBody = buffers.readString(charset);
        }
        if (requestBody != null) {
            Log.e("asd", "请求参数 == " + Arrays.toString(requestBody.split("&")));
        }
        // submit belongs to the base class, and its boolean result decides whether the spinner
        // must be hidden here.
        if (!submit(client, build, buffer.toString())) {
            mWaitingView.hide();
        }
    }

    /**
     * 把文本样式待的信息拼接成网络请求的格式
     * @所属功能：对应提交网络传输各个条目的参数键值对信息
     * @参数描述：@param sss
     * @参数描述：@param netString
     * @参数描述：@param mapString
     * @return
     */
    public String spilt1(List<ArrayMap<String, TextView>> sss, String[] netString, String[] mapString) {
        // Builds the JSON text by hand. The two arrays are paired by index: cellar→cabinetid,
        // year→year, num→count, price→price, capacity→capacity. Example:
        // [{"cabinetid":"12","year":"2015","count":"3","price":"0","capacity":"750"}] for one row
        // with an empty price and a 750 bean. A null or empty list returns "".
        StringBuffer buffer = new StringBuffer();
        if (sss != null && sss.size() > 0) {
            buffer.append("[");
            int size = sss.size();
            for (int i = 0; i < size; i++) {
                buffer.append("{");
                ArrayMap<String, TextView> stringTextViewArrayMap = sss.get(i);
                for (int j = 0; j < netString.length; j++) {
                    /**
                     * 容量特殊化处理
                     */
                    if (netString[j].equals("capacity")) {
                        // Capacity sends the bean value recorded in beanmap for the row's label,
                        // not the label text. The lookup also overwrites the activity's capabean
                        // field, and a null bean sends "0".
                        capabean = beanmap.get(stringTextViewArrayMap.get(mapString[j]));
                        buffer.append("\"" + netString[j] + "\":" + "\"" + ((capabean != null ? capabean.getValue() : "0")) + "\"");
                    }else{
                        // Any other field sends its visible text, or "0" when that text is empty.
                        buffer.append("\"" + netString[j] + "\":" + "\"" + ((BaseStringUtil.isNotEmpty(stringTextViewArrayMap.get(mapString[j]).getText().toString())) ? stringTextViewArrayMap.get(mapString[j]).getText().toString() : "0") + "\"");
                    }
                    if ((j + 1) < netString.length) {
                        buffer.append(",");
                    }
                }

                // Objects are separated by commas, and the last one is closed without a trailing
                // comma.
                if ((i + 1) == size) {
                    buffer.append("}");
                } else {
                    if ((i + 1) < size) {
                        buffer.append("},");
                    }
                }
            }
            buffer.append("]");
        }
        String info = buffer.toString();
        return info;
    }


    private void setmViewStatusHeight() {
        // Skipped when the status view was not found in the layout.
        if (mViewStatus != null)
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
    }

    @Override
    public void setTagAndListener() {
        // onClick switches on these numbers: 1 goes back, 3 submits, 4 adds a row, and 2 does
        // nothing.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mBtnSubmit, 3));
        addClick(new ViewModel(mLayoutAddItem, 4));
    }


    /**
     * 当item只有一个的时候分割线不能出现
     */
    private void setTvBackground() {
        // With several rows, all delete labels turn red3 and every separator except the last in
        // views_line is shown. With a single row, its delete label is dimmed and its separator
        // hidden.
        if (mInfo.size() > 1) {
            if (mListTv != null && mListTv.size() > 1) {
                for (TextView tv : mListTv) {
                    tv.setBackgroundColor(getResources().getColor(R.color.red3));
                }
                for (View view : views_line) {
                    // Compares by identity with the last separator, so only the bottom row loses
                    // its line.
                    if (view == views_line.get(views_line.size()-1)) {
                        view.setVisibility(View.GONE);
                    }else{
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (mListTv != null && mListTv.size() == 1) {
                mListTv.get(0).setBackgroundColor(getResources().getColor(R.color.black_50alpha));
                // mListTv and views_line grow together in addItemView, so a single delete label
                // means index 0 of views_line exists.
                views_line.get(0).setVisibility(View.GONE);
            }
            if (views_line != null && views_line.size() == 1) {
                views_line.get(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * @param addNum 条目序号
     * @param delTag 0 表示添加条目，1 表示删除条目
     */
    private void addItemView(int addNum, int delTag) {
        // delTag 1 removes the row whose number is addNum, looking it up at key addNum - 1. Any
        // other value inflates a new row numbered addNum. Both paths end by refreshing the
        // separators and the delete-label colours.
        mLayoutItem.setVisibility(View.VISIBLE);
        //删除子视图
        if (delTag == 1) {
            View view = mMap.get(addNum - 1);
            if (view != null) {
                mLayoutItem.removeView(view);
                mMap.remove(view);
            }

            ArrayMap arrayMap = mMapInfo.get(addNum - 1);
            if (arrayMap != null) {
                mInfo.remove(arrayMap);
                mMapInfo.remove(arrayMap);
            }

            TextView textView = mMapTv.get(addNum - 1);
            if (textView != null) {
                // 分割线与删除按钮按相同顺序存放
                int index = mListTv.indexOf(textView);
                if (index >= 0 && index < views_line.size()) {
                    views_line.remove(index);
                }
                mListTv.remove(textView);
                mMapTv.remove(textView);
            }

        } else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The row is inflated with no parent and attached through mLayoutItem.addView below.
            View mView = inflater.inflate(R.layout.item_layout_add, null);
            ImageView mImgViewAdd = (ImageView) mView.findViewById(R.id.imv_add);
            ImageView mImgViewDel = (ImageView) mView.findViewById(R.id.imv_del);
            EditText edtNum = (EditText) mView.findViewById(R.id.edt_num);
            TextView mTvCellar = (TextView) mView.findViewById(R.id.tv_cellar);
            ImageView mImgViewCellarRight = (ImageView) mView.findViewById(R.id.imv_cellar_right);
            TextView mTvYear = (TextView) mView.findViewById(R.id.edt_year);
            ImageView mImgViewYearRight = (ImageView) mView.findViewById(R.id.imv_year_right);
            EditText mEdtPrice = (EditText) mView.findViewById(R.id.edt_price);
            TextView mTvCellarId = (TextView) mView.findViewById(R.id.tv_cellarid);
            TextView mTvDelete = (TextView) mView.findViewById(R.id.tv_delete);
            TextView edt_capacity = (TextView) mView.findViewById(R.id.edt_capacity);
            View view_line = (View) mView.findViewById(R.id.view_line);
            // A new row starts at 750mL with a bean value of "750" in beanmap, so an untouched row
            // uploads 750.
            edt_capacity.setText("750mL");
            capacitybean capabean=new capacitybean();
            capabean.setCapacity("750mL");
            capabean.setValue("750");
            beanmap.put(edt_capacity,capabean);
            ImageView imv_capacity_right = (ImageView) mView.findViewById(R.id.imv_capacity_right);

            // Each row gets its own listener that holds its views and row number. Its count and
            // cellar result therefore stay with that row.
            ItemOnclick onclick = new ItemOnclick(mImgViewAdd, mImgViewDel, edtNum, mTvCellar, mImgViewCellarRight, mTvYear, mImgViewYearRight, edt_capacity, imv_capacity_right, addNum, mTvCellarId);
            ArrayMap<String, TextView> arrayMap = new ArrayMap<>();
            // The keys match mapString, so checCardContent and spilt1 find each field by the same
            // names.
            arrayMap.put(mapString[0], mTvCellarId);
            arrayMap.put(mapString[2], edtNum);
            arrayMap.put(mapString[1], mTvYear);
            arrayMap.put(mapString[3], mEdtPrice);
            arrayMap.put(mapString[4], edt_capacity);


            // The cellar starts as App.cabId and App.cabName until a choice comes back through
            // onActivityResult.
            mTvCellarId.setText(App.cabId);
            mTvCellar.setText(App.cabName);

            // ItemOnclick switches on these tags: 1 adds a bottle, 2 removes one, 3 picks a
            // cellar, 4 picks a year, 5 picks a capacity.
            mImgViewAdd.setTag(1);
            mImgViewDel.setTag(2);
            mTvCellar.setTag(3);
            mImgViewCellarRight.setTag(3);
            mImgViewYearRight.setTag(4);
            mTvYear.setTag(4);
            edt_capacity.setTag(5);
            imv_capacity_right.setTag(5);

            mImgViewAdd.setOnClickListener(onclick);
            mImgViewDel.setOnClickListener(onclick);
            mTvCellar.setOnClickListener(onclick);
            mImgViewCellarRight.setOnClickListener(onclick);
            mImgViewYearRight.setOnClickListener(onclick);
            mTvYear.setOnClickListener(onclick);
            edt_capacity.setOnClickListener(onclick);
            imv_capacity_right.setOnClickListener(onclick);

            mLayoutItem.addView(mView);

            // Keyed maps use addNum - 1, while the lists append. Both are read back by the delete
            // path above.
            mMap.put(addNum - 1, mView);
            mMapTv.put(addNum - 1, mTvDelete);
            mListTv.add(mTvDelete);
            views_line.add(view_line);
            mInfo.add(arrayMap);
            mMapInfo.put(addNum - 1, arrayMap);

            if (addNum > 1) {
                // Only when the list holds more than ten items does a new item copy the year and
                // capacity from the previous item in mInfo. The capacity bean is copied too, so
                // the uploaded value matches the label.
                if (mInfo.size() > 10) {
                    // Example: adding a row while ten exist makes the size 11, so the new row at
                    // index 10 copies from index 9.
                    if (!"".equals(mInfo.get(mInfo.size() - 2).get(mapString[1]).getText().toString())) {
                        mTvYear.setText(mInfo.get(mInfo.size() - 2).get(mapString[1]).getText().toString());
                    }
                }

                if (mInfo.size() > 10) {
                    if (!"".equals(mInfo.get(mInfo.size() - 2).get(mapString[4]).getText().toString())) {
                        edt_capacity.setText(mInfo.get(mInfo.size() - 2).get(mapString[4]).getText().toString());
                        beanmap.put(edt_capacity,beanmap.get((mInfo.get(mInfo.size() - 2).get(mapString[4]))));
                    }
                }
            }

            /**
             * 控制光标始终在末尾位置
             */
            if (edtNum != null && edtNum.getText() != null) {
                String text = edtNum.getText().toString();
                if (BaseStringUtil.isNotEmpty(text))
                    edtNum.setSelection(text.length());
            }

            // The count starts empty, so the minus icon begins dimmed. The count watcher switches
            // it once the count is positive.
            mImgViewDel.setImageResource(R.drawable.icon_delwine_dis);

            // The delete alert carries this row's number as its type. Row numbers start at 1, so
            // they never clash with the submit type 0.
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInfo.size() > 1) {
                        showAlert("删除", "是否删除", addNum);
                    }
                }
            });
        }

        setTvBackground();
    }

    /**
     * The first call builds the alert with its title and message. Later calls reuse it through
     * setAlertView. The type is set on every call and read in onItemClick.
     */
    private void showAlert(String title, String msg, int type) {
        if (mAlertView == null) {
            mAlertView = new AlertView(title, msg, "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
        } else {
            mAlertView.setAlertView(title, msg, "");
        }
        mAlertView.setAlertType(type);
        mAlertView.show();
    }


    @Override
    public void onClick(View view) {
        // Every view routed here must carry an Integer tag, because the tag is cast directly.
        int tag = (int) view.getTag();
        switch (tag) {
            case 1:
                AddWineSubmitActivity.this.onBackPressed();
                break;
            case 2:
                break;
            case 3:
                checCardContent(3);
                break;
            case 4:
                checCardContent(4);
                break;
            case 5:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.printE("data" + data + "  requestCode:" + requestCode + "   resultCode:" + resultCode + "    sss:" + (itemNum + 1001));
        // SelectCellarActivity answers with code 1000 and a CellarBean under "iData". The request
        // code is not checked; the rows to fill are the views that ItemOnclick case 3 put in
        // objectBean just before launching.
        if (resultCode == 1000) {
            if (data != null) {
                cellarBean = data.getParcelableExtra("iData");
                TextView item1 = (TextView) objectBean.getObject();
                TextView item2 = (TextView) objectBean.getObject1();
                LogUtil.printE("tvCellar22222222:" + item1);
                LogUtil.printE("tvCellarId222222222222:" + item2);
                if (cellarBean != null && item1 != null) {
                    // A row is updated only when the returned cabinet name is non-empty, and then
                    // both its id and its name are set.
                    if (BaseStringUtil.isNotEmpty(cellarBean.getCabinet())) {
                        item2.setText(cellarBean.getCabinetid());
                        item1.setText(cellarBean.getCabinet());
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen by its class name to the base class's statistics hooks, with a
        // matching call in onPause.
        onStatisticsResume(AddWineSubmitActivity.this.getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(AddWineSubmitActivity.this.getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // Plays the slide-out animation and then finishes explicitly.
        super.onBackPressed();
        AddWineSubmitActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        AddWineSubmitActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is routed through onBackPressed. The method returns false for every
            // key, including back.
            case KeyEvent.KEYCODE_BACK:
                //capture the back pressed event here
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void success(JsonElement data) {
        // Marks both fragments for refresh.
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
    }

    @Override
    public void fail() {
        if (mWaitingView.isShowing()) mWaitingView.hide();
    }

    @Override
    public void logic() {

    }

    @Override
    public void successLogic(Object data) {
        // data is cast to Message, so its obj, when present, must be a String for the toast.
        // Several screens are flagged for refresh, and MainActivity.loc is set to 2 before
        // closing.
        Message ms = (Message) data;
        if (ms.obj != null) ToastUtil.showShort((String) ms.obj);
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
        MainFragment.isRef = true;
        WineItemActivity.isRef = true;
        MainActivity.isRef = true;
        MainActivity.loc = 2;
        AddWineSubmitActivity.this.finish();
    }

    /**
     * Formats only the four-digit year of the date.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(date);
    }

    private void initTimePicker() {
        // The selectable range runs from 23 January 1799 (Calendar months start at 0) to the
        // current date, and the picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();//起始时间
        Calendar endDate = Calendar.getInstance();//终止时间
        startDate.set(1799, 0, 23);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                String format = sdf.format(date);
                int parseInt = Integer.parseInt(format);
                TextView textView = (TextView) v;
                if (parseInt == 1798) {
                    textView.setText("NV");
                } else {
                    textView.setText(getTime(date));
                }
            }
        }, true)
                .setType(new boolean[]{true, false, false, false, false, false})// 只显示年份
                .setLabel("", "", "", "点", "分", "")
                .isCenterLabel(false) //是否显示为对齐样式
                .setDividerColor(0xFF444444)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();

    }

    @Override
    public void onDismiss(Object o) {
        // Resets the type on dismissal, so a deleted row's number does not stay on the shared
        // alert.
        AlertView ad = (AlertView) o;
        ad.setAlertType(0);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 is ignored. Any other position acts on the alert type: 0 submits, and a row
        // number deletes that row.
        if (position != -1) {
            AlertView ad = (AlertView) o;
            if (ad != null) {
                if (ad.getAlertType() == 0) {
                    submitNet();
                } else {
                    addItemView(ad.getAlertType(), 1);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears and drops the row collections and the popup, releasing their references to the
        // row views.
        super.onDestroy();
        mInfo.clear();
        mMap.clear();
        mMapInfo.clear();
        mMapTv.clear();
        mListTv.clear();
        views_line.clear();
        beanmap.clear();
        mInfo = null;
        mMap = null;
        mMapInfo = null;
        mMapTv = null;
        mListTv = null;
        views_line = null;
        popWindow=null;
    }

    /**
     * Click and count handling for one row. Its itemNum is that row's bottle count and hides the
     * activity's row counter of the same name; the watcher keeps it in step with the count field.
     */
    private class ItemOnclick implements View.OnClickListener {
        ImageView mIvAdd;
        ImageView mIvDel;
        EditText mEdtNum;
        TextView mTvCellar;
        private int itemNum = 0;
        ImageView mIvCellarRight;
        TextView mEdtYear;
        ImageView mIvYearRight;
        private int addNum = 1;
        TextView mTvCellarId;

        ImageView imv_capacity_right;
        TextView edt_capacity;


        private ItemOnclick(ImageView ivAdd, ImageView ivDel, EditText edtNum, TextView tvCellar, ImageView ivCellarRight, TextView edtYear, ImageView ivYearRight, TextView edt_capacity, ImageView imv_capacity_right, int addNum, TextView tvCellarId) {
            // A positive count is stored and enables the minus icon. Example: typing "0" parses to
            // 0, clears the field, and that clearing re-enters here through the empty branch,
            // leaving 0 and a dimmed icon.
            edtNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && BaseStringUtil.isNotEmpty(s.toString())) {
                        int i = Integer.parseInt(s.toString());
                        if (i > 0) {
                            itemNum = i;
                            ivDel.setImageResource(R.drawable.icon_delwine_nor);
                        } else {
                            itemNum = 0;
                            edtNum.setText("");
                            ivDel.setImageResource(R.drawable.icon_delwine_dis);
                        }
                    } else {
                        itemNum = 0;
                        ivDel.setImageResource(R.drawable.icon_delwine_dis);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            this.mIvAdd = ivAdd;
            this.mIvDel = ivDel;
            this.mEdtNum = edtNum;
            this.mTvCellar = tvCellar;
            this.mIvCellarRight = ivCellarRight;
            this.mEdtYear = edtYear;
            this.mIvYearRight = ivYearRight;
            this.addNum = addNum;
            this.mTvCellarId = tvCellarId;
            this.edt_capacity = edt_capacity;
            this.imv_capacity_right = imv_capacity_right;
        }

        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    // Example: count 2 becomes 3, the field shows "3", and the watcher stores 3
                    // again. The cursor then moves to the end of the text.
                    itemNum = itemNum + 1;
                    mEdtNum.setText(String.valueOf(itemNum));
                    if (mEdtNum != null && mEdtNum.getText() != null) {
                        String text = mEdtNum.getText().toString();
                        if (BaseStringUtil.isNotEmpty(text))
                            mEdtNum.setSelection(text.length());
                    }
                    break;
                case 2:
                    // Example: count 1 becomes 0 and the field is cleared. From 0 it goes to -1,
                    // the field is cleared and the clamp below restores 0.
                    itemNum = itemNum - 1;
                    if (itemNum > 0){
                        mEdtNum.setText(String.valueOf(itemNum));
                    }else{
                        mEdtNum.setText("");
                    }
                    if (itemNum < 0) itemNum = 0;
                    if (mEdtNum != null && mEdtNum.getText() != null) {
                        String text = mEdtNum.getText().toString();
                        if (BaseStringUtil.isNotEmpty(text))
                            mEdtNum.setSelection(text.length());
                    }
                    break;
                case 3:
                    // The static objectBean is where onActivityResult looks for the row to fill,
                    // so it must be set before the launch. The request code is row number + 1001,
                    // for example 1003 for row 2.
                    objectBean.setObject(mTvCellar);
                    objectBean.setObject1(mTvCellarId);
                    Intent intent = new Intent(AddWineSubmitActivity.this, SelectCellarActivity.class);
                    LogUtil.printE("mTvCellar:" + mTvCellar);
                    LogUtil.printE("mTvCellarId:" + mTvCellarId);
                    intent.putExtra("pageType", 2);
                    LogUtil.printE("addNum:" + addNum);
                    AddWineSubmitActivity.this.startActivityForResult(intent, addNum + 1001);
                    break;
                case 4:
                    // Passing this row's year view makes onTimeSelect receive it as v and write
                    // the year into it.
                    pvTime.show(mEdtYear);
                    break;
                case 5:
                    // Nothing opens until the capacity list has loaded. If the request failed or
                    // the status was not "1", the list stays null and a tap requests it again.
                    if (list==null){
                        // initcapadata only enqueues the request, so list is usually still null
                        // for the check below on this tap. A later tap after the response can open
                        // the popup.
                        initcapadata();
                    }
                    if (list!=null){
                        // One popup is shared by all rows. setpos hands it the last chosen
                        // position and this row's capacity label, so the next choice lands on the
                        // row that was tapped.
                        if (popWindow!=null){
                            popWindow.setpos(selpos,edt_capacity);
                            popWindow.showAtLocation(bot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }else{
                            // The callback remembers the chosen position, writes the label and
                            // records the bean in beanmap so spilt1 uploads its value. A null bean
                            // writes "未知" and records null, which spilt1 sends as "0".
                            popWindow=new CapacityPopWindow(AddWineSubmitActivity.this,list,edt_capacity,new CapacityPopWindow.OnSuccessClicklistener() {
                                @Override
                                public void OnSuccessClick(capacitybean capabean, TextView capity,int selpos) {
                                    AddWineSubmitActivity.this.selpos=selpos;
                                    if (capabean!=null){
                                        AddWineSubmitActivity.this.capabean = capabean;
                                        capity.setText(capabean.getCapacity());
                                    }else{
                                        capity.setText("未知");
                                    }
                                    beanmap.put(capity,capabean);
                                }
                            });
                            popWindow.showAtLocation(bot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Last position chosen in the capacity popup, shared by every row and passed back through
     * setpos. It starts at 4.
     */
    int selpos=4;
}
