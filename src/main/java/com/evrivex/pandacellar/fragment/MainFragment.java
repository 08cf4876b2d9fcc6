/*
 * Main screen fragment that shows four tabbed pages, with two pagers depending on login. When the
 * new-login flag is set and a local user exists, it shows a live pager filled from a form POST.
 * Otherwise it inflates a ViewStub holding a placeholder pager backed by an empty MainDateBean.
 * init builds the tab titles, picks one path and then builds the tab indicator bound to that same
 * pager. callNet sends the current filter fields; success parses the reply into mMainDateBean and
 * successLogic creates or refreshes the adapter from it. Choices made in the two popups come back
 * through hPopCallback, and flag 10 stores new filters and fetches again.
 */
package com.evrivex.pandacellar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.MainDateBean;
import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.popimpl.OrderPopupWindow;
import com.evrivex.pandacellar.popimpl.ShaixuanPopupWindow;
import com.evrivex.pandacellar.test.POPWindowsShowUtils;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.viewpager.ScaleTransitionPagerTitleView;
import com.evrivex.pandacellar.viewpager.SectionsPager2Adapter;
import com.evrivex.pandacellar.viewpager.SectionsPagerAdapter;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.pop.HBasePop;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.fragment.BaseFragmentCallBack;
import hoo.android.hooutil.view.fragment.InfoEntity;
import hoo.android.hviewpagerindicator.MagicIndicator;
import hoo.android.hviewpagerindicator.ViewPagerHelper;
import hoo.android.hviewpagerindicator.buildins.UIUtil;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.CommonNavigator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class MainFragment extends BaseFragmentCallBack implements View.OnClickListener, HBasePop.HBasePopCallback {
    /**
     * Static, so it is shared by every instance and by any code reading MainFragment.isHorizontal.
     * Click tag 2 flips it: true shows the pie-chart icon, false the histogram icon.
     */
    public static boolean isHorizontal = false;
    /**
     * Governs the first tab's popup. Tapping any other tab sets it false, and tapping tab 0 opens
     * the popup only while it is true, then sets it true. Example: start true, tap tab 0 and the
     * popup opens; tap tab 2, so false; tap tab 0, no popup but now true; tap tab 0 again and it
     * opens.
     */
    public static boolean isOne = true;
    /**
     * Set true by fail when no adapter existed yet; from then on onResume calls callNet on every
     * resume, bypassing the isFirst check.
     */
    public static boolean isRef = false;
    public static int posSelect;
    @ViewInject(R.id.iv_changle)
    private ImageView iv_changle;
    @ViewInject(R.id.iv_or_top)
    private ImageView iv_or_top;
    /**
     * 最顶层LL布局
     */
    @ViewInject(R.id.ll_top_main)
    private LinearLayout mLLTopMain;
    /**
     * 顶部状态栏
     */
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    /**
     * 主Fragment总布局
     */
    @ViewInject(R.id.main_content)
    private LinearLayout main_content;
    /**
     * ViewPager
     */
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;
    /**
     * Not injected: found only in init's placeholder branch after the stub is inflated, so it
     * stays null on the logged-in path, where tab clicks use mViewPager instead.
     */
    private ViewPager view_pager_none;
    /**
     * 指标
     */
    @ViewInject(R.id.magic_indicator2)
    private MagicIndicator magicIndicator;
    private List<String> mDataList;
    /**
     * 适配器
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * 所在activity
     */
    private MainActivity act;

    View root;
    /**
     * Cleared by successLogic once data is present; until then onResume rebuilds the indicator and
     * fetches.
     */
    private boolean isFirst = true;
    private List<InfoEntity> infoEntities = new ArrayList<InfoEntity>();
    /**
     * Stays null until init's placeholder branch, success or fail assigns it; successLogic hides
     * the data area while it is null.
     */
    private MainDateBean mMainDateBean;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity or this cast throws; act is later used for resources and
        // the support fragment manager.
        act = (MainActivity) activity;
    }

    /**
     * Static and rebuilt from string resources on every init, so a language change is picked up.
     */
    private static  String [] CHANNELS;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_main, container, false);
        // Injection must come before setmViewStatusHeight, which reads the injected mViewStatus.
        ViewUtils.inject(this,root);
        setmViewStatusHeight();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume because the login choice may have changed while the fragment was
        // away.
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();
        if (isNewUsedLogin){
        if (App.localUser!=null){
            if (isRef){
                callNet(1);
            }else{
                // The indicator is rebuilt here because init may have bound it to the placeholder
                // pager before login; with a user now present, initMagicIndicator1 binds it to
                // mViewPager.
                if (isFirst){
                    initMagicIndicator1();
                    callNet(1);
                }
                }
            }
        }

    }




    /**
     * 状态栏适配
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            // Skips status-bar sizing when the layout lacks view_status.
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void setTagAndListener() {
        //最主要上下布局
        ViewModel vm = new ViewModel(mLLTopMain, 1);
        addClick(vm);
        ViewModel iv = new ViewModel(iv_changle, 2);
        addClick(iv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //设置当前图表
        if (requestCode == 1002 && resultCode == 1000) {
            setPopObjStr1();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //判断登录未登录在这里传进去
        if (isNewUsedLogin){
        if (!hidden) {
            if (App.localUser!=null){
                callNet(1);
            }
        }
    }
    }
    boolean isNewUsedLogin ;
    /**
     * 初始化
     */
    @Override
    public void init() {
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();
        // The same four strings feed the tab titles and the InfoEntity list with indices 0–3, so
        // tab index and page index match.
        CHANNELS = new String[] {act.getResources().getString(R.string.main_txt_1),act.getResources().getString(R.string.main_txt_2),act.getResources().getString(R.string.main_txt_3),act.getResources().getString(R.string.main_txt_4)};
        mDataList = Arrays.asList(CHANNELS);
        // Cleared first so a repeated init does not append a second set of four entries.
        infoEntities.clear();
        infoEntities.add(new InfoEntity(getResources().getString(R.string.main_txt_1),0));
        infoEntities.add(new InfoEntity(getResources().getString(R.string.main_txt_2),1));
        infoEntities.add(new InfoEntity(getResources().getString(R.string.main_txt_3),2));
        infoEntities.add(new InfoEntity(getResources().getString(R.string.main_txt_4),3));
        if (isNewUsedLogin && App.localUser!=null){
            callNet(1);
        }else{
            // Replaces the stub with its layout; view_pager_none only exists after this call, so
            // the lookup must follow it.
            viewStub.inflate();
           view_pager_none = (ViewPager) root.findViewById(R.id.view_pager_none);
            mMainDateBean = new MainDateBean();
            SectionsPager2Adapter sectionsPagerAdapter = new SectionsPager2Adapter(act.getSupportFragmentManager(), mMainDateBean);
            sectionsPagerAdapter.init(infoEntities);
            view_pager_none.setAdapter(sectionsPagerAdapter);
        }
        // Built after the pager choice because initMagicIndicator1 binds to whichever pager the
        // same login condition selects.
        initMagicIndicator1();
    }
    /**
     * 指标线与ViewPager绑定
     */
    private void initMagicIndicator1() {
        LogUtil.printE("initMagicIndicator1========>");
        // getTitleView appends every title view to this list and index 0 is treated as the first
        // tab, so the old views must go before rebuilding.
        simplePagerTitleViewList.clear();
        CommonNavigator commonNavigator = new CommonNavigator(act);
        commonNavigator.setAdjustMode(true);
       commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(act.getResources().getColor(R.color.black1));
                simplePagerTitleView.setSelectedColor(act.getResources().getColor(R.color.red3));
                simplePagerTitleView.setId(index);
                // Only the first tab carries the down arrow, marking it as the one with a
                // dropdown; showPop and ondis swap this arrow.
                if (index==0){
                    simplePagerTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_splitter_down, 0);
                }else{
                    simplePagerTitleView.setCompoundDrawables(null,null,null,null);
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup logic runs only for a logged-in user; others just switch
                        // pages.
                        if (MainFragment.this.isNewUsedLogin && App.localUser!=null){
                            if (index==0){
                                if (isOne){
                                    showPop();
                                }
                                isOne = true;
                            }else{
                                isOne = false;
                            }
                        }
                        //登录判断
                        if (isNewUsedLogin && App.localUser!=null){
                            mViewPager.setCurrentItem(index);
                        }else{
                            view_pager_none.setCurrentItem(index);

                        }
                    }
                });
                //加入集合中
                simplePagerTitleViewList.add(simplePagerTitleView);
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setAutoCancelBadge(true);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(act.getResources().getColor(R.color.red3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the splitter drawable between titles, inset 15dp top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(act, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.icon_splitter));
        if (isNewUsedLogin && App.localUser!=null){
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }else{
            ViewPagerHelper.bind(magicIndicator, view_pager_none);

        }
    }
    /**
     * 设置当前图表
     */
    private void setPopObjStr1(){
        // The filter popup is created only in showPop1, so it may still be null here.
        if (orderPopupWindow!=null){
            orderPopupWindow.setObjStr1();
        }
    }

    private List<SimplePagerTitleView> simplePagerTitleViewList = new ArrayList<>();
   /**
    * Restores the down icon when the filter popup closes, undoing the up icon set in showPop1.
    */
   private PopupWindow.OnDismissListener ondis1 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            iv_or_top.setImageResource(R.drawable.icon_home_bottom);
        }
    };
   /**
    * Restores the first tab's down arrow when the tab-0 popup closes, undoing the up arrow set in
    * showPop.
    */
   private PopupWindow.OnDismissListener ondis = () -> simplePagerTitleViewList.get(0).setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_splitter_down, 0);
    /**
     * Last flag 0–2 received in hPopCallback, passed to each new OrderPopupWindow.
     */
    private int pos = 0;
    /**
     *显示顶部弹出
     */
    private void showPop(){
        List<String> list = new ArrayList<>();
        list.add("国家");
        list.add("产区");
        list.add("酒庄");
        //设置箭头美化
        simplePagerTitleViewList.get(0).setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.icon_splitter_top, 0);
        // This local shadows the field of the same name; the field keeps only the
        // ShaixuanPopupWindow that setPopObjStr1 uses.
        OrderPopupWindow orderPopupWindow = new OrderPopupWindow(
                mAct, ondis, list,this,pos
        );
        // Anchored under view_pop_bottom with no offset.
        POPWindowsShowUtils.showAsDropDown(orderPopupWindow,view_pop_bottom,0,0);
    }
    //顶上图标
    @ViewInject(R.id.view_pop_top)
    private View view_pop_top;
    //下面箭头
    @ViewInject(R.id.view_pop_bottom)
    private View view_pop_bottom;
    @ViewInject(R.id.ll_data)
    private LinearLayout ll_data;
    /**
     * 筛选的
     */
    private ShaixuanPopupWindow orderPopupWindow;
    /**
     * 显示顶点筛选弹出的内容
     */
    private void showPop1(){
        // Up icon while the filter popup is open; ondis1 switches it back.
        iv_or_top.setImageResource(R.drawable.icon_home_up);
        if (BaseStringUtil.isNotEmpty(countData)){
           LogUtil.printE("countData:"+countData);
        }
        if (BaseStringUtil.isNotEmpty(countTime)){
           LogUtil.printE("countTime:"+countTime);
            if ("custom".equals(countTime)){
               LogUtil.printE("customTime:"+customTime);
            }
        }
        if (BaseStringUtil.isNotEmpty(cellars)){
           LogUtil.printE("cellars:"+cellars+"   "+ BaseStringUtil.spilt2Json(cellars.split(",")));
        }
        // A new popup is built on each opening and given the current filter fields, so it reopens
        // showing the last choices; the field keeps it for setPopObjStr1.
        orderPopupWindow = null;
        orderPopupWindow = new ShaixuanPopupWindow(
                mAct, ondis1, mMainDateBean.getCabinets(),this,countData,countTime,customTime,cellars
        );
        POPWindowsShowUtils.showAsDropDown(orderPopupWindow,view_pop_top,0,0,getActivity());
    }

    @Override
    public void onClick(View v) {
        // Tags are read as Integer; 1 and 2 come from setTagAndListener.
        int position = (Integer) v.getTag();
        switch (position) {
            //开始
            case 1:
                // Logged-out users are sent to App.logic instead of getting the filter popup.
                if (isNewUsedLogin && App.localUser!=null){
                showPop1();
                }else{
                    App.logic(mAct);
                }
                break;
            case 2:
                // After toggling, notifyDataSetChanged makes the pages redraw in the new chart
                // style; this is skipped when no adapter exists yet.
                isHorizontal = !isHorizontal;
                if (isHorizontal) {
                    iv_changle.setImageResource(R.drawable.home_btn_piechart);
                } else {
                    iv_changle.setImageResource(R.drawable.icon_home_btn_histogram);
                }
                if (mSectionsPagerAdapter != null) {
                    mSectionsPagerAdapter.notifyDataSetChanged();
                }
                break;

        }
    }
    /**
     * 网络来
     * page 周月年
     */
    protected void callNet(int page) {
        // Form builder from the session helper; the fields below are added to it.
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
       String url =  new StringBuffer().append("https://www.wine-api.example/wine/v3/").append("count.php").toString();
        //周月年
        builder.add("page", String.valueOf(page));
        // With no filter chosen, countData is sent as "All" so the request always carries it.
        if (BaseStringUtil.isNotEmpty(countData)){
           LogUtil.printE("countData:"+countData);
            Log.e("我",countData);
        builder.add("countData",countData);
        }else{
            builder.add("countData","All");
        }
        // countTime is sent only once set, and customTime only when countTime is "custom".
        if (BaseStringUtil.isNotEmpty(countTime)){
           LogUtil.printE("countTime:"+countTime);
            Log.e("countData",countData);
            builder.add("countTime",countTime);
            if ("custom".equals(countTime)){
               LogUtil.printE("customTime:"+customTime);
                Log.e("countData",countData);
                builder.add("customTime",customTime);
            }
        }
        // The comma list is split before conversion, e.g. "3,5" becomes two elements that
        // spilt2Json turns into one cabinetid value.
        if (BaseStringUtil.isNotEmpty(cellars)){
           LogUtil.printE("cellars:"+cellars+"   "+ BaseStringUtil.spilt2Json(cellars.split(",")));
            Log.e("countData",countData);
            builder.add("cabinetid", BaseStringUtil.spilt2Json(cellars.split(",")));
        }
        FormBody body = builder.build();
        OkHttpClient client;
        // Prefers the shared App.client and falls back to a client from OkHttpUtils.
        if (App.client!= null){
            client = App.client;
        } else{
            client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
       // submit sends the request, and its returned status is only logged.
       LogUtil.printE("发送状态："+  submit(client, body, url));
        Log.e("requestBody",""+body);
    }

    /**
     * The four filter fields stay null until hPopCallback flag 10 fills them; callNet sends them
     * and showPop1 hands them to the popup.
     */
    private String countData;
    private String countTime;
    private String customTime;
    private String cellars;

    @Override
    public void hPopCallback(Object object, int flag) {
        // Flags 0–2 select the first tab's area view and 3 is ignored. Flag 10 carries a
        // four-element String array in a fixed order: countData, countTime, customTime, cellars.
        switch (flag) {
            case 0:
            case 1:
            case 2:
                pos = flag;
                String title = (String) object;
                // The first tab's title becomes the chosen option text.
                simplePagerTitleViewList.get(0).setText(title);
                mSectionsPagerAdapter.setAreaFragmentData(flag);
                break;
            case 3:
                break;
            case 10:
                String[] strings = (String[]) object;
                countData = strings[0];
                countTime = strings[1];
                customTime = strings[2];
                cellars = strings[3];
                // Every filter change refetches starting from page 1.
                callNet(1);
                break;
        }
    }

    @Override
    public void success(JsonElement tag) {
        // A null or empty reply still leaves a non-null empty bean, so successLogic shows an empty
        // data area instead of hiding it.
        if (BaseStringUtil.isNotEmpty(tag)){
            if (BaseStringUtil.isNotEmpty(tag.toString())){
                mMainDateBean = gson.fromJson(tag, MainDateBean.class);
                Log.e("json",tag.toString());
            }else{
                mMainDateBean = new MainDateBean();
            }
        }else{
            mMainDateBean = new MainDateBean();
        }
    }
    @Override
    public void fail() {
        // Runs only when no adapter exists: it installs one over an empty bean so the pages still
        // appear, and sets isRef so onResume retries.
        if (mSectionsPagerAdapter == null) {
            isRef = true;
            mMainDateBean = new MainDateBean();
            mSectionsPagerAdapter = new SectionsPagerAdapter(act.getSupportFragmentManager(), mMainDateBean);
            mSectionsPagerAdapter.init(infoEntities);
            mViewPager.setAdapter(mSectionsPagerAdapter);
        }
    }
    /**
     * 数据加载成功后刷新图表
     */
    @Override
    public void successLogic(Object obj) {
        LogUtil.printE("initMagicIndicator1========>");
        if (mMainDateBean != null) {
            ll_data.setVisibility(View.VISIBLE);
            // After inflation this hides the placeholder layout; the ViewStub forwards visibility
            // to the view it inflated.
            viewStub.setVisibility(View.GONE);
            isFirst = false;
            // The first success creates the adapter. Later ones swap in the new bean, re-init the
            // same entities and notify the adapter.
            if (mSectionsPagerAdapter == null) {
                mSectionsPagerAdapter = new SectionsPagerAdapter(act.getSupportFragmentManager(), mMainDateBean);
                mSectionsPagerAdapter.init(infoEntities);
                mViewPager.setAdapter(mSectionsPagerAdapter);
            } else {
                mSectionsPagerAdapter.setDataBean(mMainDateBean);
                mSectionsPagerAdapter.init(infoEntities);
                mSectionsPagerAdapter.notifyDataSetChanged();
            }
        } else {
            ll_data.setVisibility(View.GONE);
        }
    }
    @ViewInject(R.id.viewStubViewPage)
    private ViewStub viewStub;
    @Override
    public void logic() {
        // Logic requests go to App.logic with the host activity.
        App.logic(mAct);
    }
}
