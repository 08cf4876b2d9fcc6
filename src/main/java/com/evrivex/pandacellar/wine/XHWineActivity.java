/*
 * Shows the cellar cabinets that hold one wine as swipeable tabs, with one list fragment per
 * cabinet. init reads the wine passed in the launching intent, shows the waiting view and posts
 * the wine's ids to the details endpoint through the base class's submit. success replaces that
 * wine with the parsed reply, and successLogic then hides the waiting view and builds the pager
 * and tab strip from the wine's cabinets. Tapping a tab records the chosen cabinet id and name,
 * which callNet sends back with any request for a later page. The toolbar back button and the back
 * key both close the screen with a slide-out animation.
 */
package com.evrivex.pandacellar.wine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.evrivex.pandacellar.fragment.WineItemCellarFragment;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.ImageLoader;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.evrivex.pandacellar.viewpager.ScaleTransitionPagerTitleView;
import com.evrivex.pandacellar.viewpager.XHPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.BaseBean;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.fragment.InfoEntity;
import hoo.android.hviewpagerindicator.FragmentContainerHelper;
import hoo.android.hviewpagerindicator.MagicIndicator;
import hoo.android.hviewpagerindicator.ViewPagerHelper;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.CommonNavigator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.abs.IPagerTitleView;
import hoo.android.hviewpagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class XHWineActivity extends BCallbackAct {
    @ViewInject(R.id.waiting_view)
    private WaitingView waitingView;
    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.iv_right_1)
    private ImageView mIvRightMore;
    @ViewInject(R.id.iv_right_2)
    private ImageView mIvRightShare;
    @ViewInject(R.id.magic_indicator)
    private MagicIndicator mMagicIndicator;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;
    private XHPagerAdapter mXHPagerAdapter;
    private List<String> mDataList;
    private WineBean mWineBean;
    private CommonNavigator mCommonNavigator;
    private ImageLoader mImageLoader;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private List<WineItemCellarFragment> mFragments = new ArrayList<>();
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    List<BaseBean> mList = new ArrayList<>();
    /**
     * Tab titles and cabinet ids kept in parallel: index i of each belongs to cabinet i of the
     * wine and to fragment i in mFragments.
     */
    private String[] CHANNELS;
    private String[] CHANNELSID;
    /**
     * Cabinet id of the tapped tab. It starts as the first cabinet's id once the tabs are built,
     * and callNet sends it for pages beyond the first.
     */
    private String currentCabId;
    private String currentCabName;
    /**
     * Tab index used to pick the initial cabinet id; it stays 0 in this class, so the first
     * cabinet starts selected.
     */
    private int currentPage = 0;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_xh_wine);
        ViewUtils.inject(this);
    }
    
    
    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        mTvTitle.setText("选择藏酒");
        // The wine must arrive with the intent, because callNet reads its ids right away and
        // successLogic falls back to it if the reply is empty.
        mWineBean = getIntent().getParcelableExtra("wineBean");
        mIvRightMore.setVisibility(View.GONE);
        mIvRightShare.setVisibility(View.GONE);
        mFragmentContainerHelper.handlePageSelected(1, false);
        mImageLoader = new ImageLoader(App.getContext());
        // Shown before the request. successLogic hides it, fail switches it to its failure state,
        // and callNet hides it if the submission itself fails.
        waitingView.show();
        callNet(1);
    }
    
    // 添加Fragment
    private void addFragments(List<WineSimpleBean> list) {
        // Each fragment gets one cabinet's wine list through its constructor; the empty arguments
        // Bundle carries nothing.
        WineItemCellarFragment fragment = new WineItemCellarFragment(list);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        mFragments.add(fragment);
    }
    
    private void initIntent() {
        // With no wine, null cabinets or an empty list, no fragments or titles are made, yet the
        // adapter and tab strip are still attached; getCount then returns 0 because mDataList
        // stays null.
        if (mWineBean != null) {
            List<CellarBean> cabinets = mWineBean.getCabinets();
            if (cabinets != null) {
                int size = cabinets.size();
                if (size > 0) {
                    CHANNELS = new String[size];
                    CHANNELSID = new String[size];
                    for (int i = 0; i < size; i++) {
                        CellarBean cellarBean = cabinets.get(i);
                        CHANNELS[i] = cellarBean.getCabinet();
                        CHANNELSID[i] = cellarBean.getCabinetid();
                        // Arrays.asList wraps CHANNELS instead of copying it, so the list
                        // reassigned here on each pass ends up showing every title the loop fills
                        // in.
                        mDataList = Arrays.asList(CHANNELS);
                        addFragments(cellarBean.getList());
                    }
                    // For example, with three cabinets this builds three titles, three ids and
                    // three fragments, and currentCabId becomes the id at index 0.
                    currentCabId = CHANNELSID[currentPage];
                }
            }
        }
        // The adapter receives mFragments in the same order as CHANNELS, so tab i and page i show
        // the same cabinet.
        mXHPagerAdapter = new XHPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mXHPagerAdapter);
        initMagicIndicator();
    }
    
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }
            
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.black_30alpha));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.red3));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap records the cabinet before switching pages, which keeps
                        // currentCabId and currentCabName in step with the tapped title; swiping
                        // does not go through here and leaves them unchanged.
                        mFragmentContainerHelper.handlePageSelected(index);
                        currentCabId = CHANNELSID[index];
                        currentCabName = mDataList.get(index);
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the titles; the selected title is marked only by the
                // selected color set above.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
        // Binding makes pager swipes move the strip's selection as well.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }
    
    private void setmViewStatusHeight() {
        if (null != mViewStatus) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }
    
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mIvRightMore, 2));
        addClick(new ViewModel(mIvRightShare, 3));
    }
    
    @Override
    public void onClick(View v) {
        // Tags come from setTagAndListener. Only tag 1, the back button, has an action; tags 2 and
        // 3 belong to views hidden in init.
        switch ((int) v.getTag()) {
            case 1:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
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
        // Both the toolbar back button and onKeyDown lead here, so every way back uses this slide
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning false for every key, back included, reports the
        // event as not consumed.
        if (keyCode == 4) {
            onBackPressed();
        }
        return false;
    }
    
    @Override
    public void success(JsonElement jsonElement) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        // An empty reply leaves the wine from the intent in place, so successLogic then builds the
        // tabs from that bean's cabinets.
        if (BaseStringUtil.isNotEmpty(jsonElement)) {
            mWineBean = gson.fromJson(jsonElement, WineBean.class);
        }
    }
    
    @Override
    public void fail() {
        if (waitingView.isShowing()) {
            waitingView.hideAfterOperateFailure();
        }
    }
    
    @Override
    public void successLogic(Object object) {
        if (waitingView.isShowing()) {
            waitingView.hide();
        }
        // This is the only place the tabs are built, so the pager stays empty until a request
        // succeeds.
        if (mWineBean != null) {
            initIntent();
        }
    }
    
    @Override
    public void logic() {
        App.logic(this);
    }
    
    private void callNet(int page) {
        FormBody.Builder builder = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        
        StringBuffer sb = new StringBuffer().append("https://api.wineapp.example/wine/v3/").append("details.php");
        
        // Every nested info object and id is read unconditionally, so the intent's wine must carry
        // country, grape, area and winery info.
        builder.add("countryid", mWineBean.getCountryInfo().getCountryid());
        builder.add("wineid", mWineBean.getWineid());
        builder.add("colorid", mWineBean.getColorid());
        builder.add("typeid", mWineBean.getTypeid());
        builder.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());
        builder.add("areaid", mWineBean.getAreaInfo().getAreaid());
        builder.add("wineryid", mWineBean.getWineryInfo().getWineryid());
        // Page 1 sends only the wine filters; later pages add the selected cabinet and the page
        // number, so page 2 adds cabinet=currentCabId and page=2.
        if (page > 1) {
            builder.add("cabinet", currentCabId);
            builder.add("page", String.valueOf(page));
        }
        
        FormBody formBody = builder.build();
        // The shared App client is preferred, and a client from OkHttpUtils is used only when that
        // one has not been set.
        OkHttpClient client = App.client != null ? App.client : OkHttpUtils.getOkHttpClientInstance(App.getContext());
        boolean result = submit(client, formBody, sb.toString());
        LogUtil.printE("result:" + result);
        // When submit reports false, the waiting view is hidden here rather than left spinning.
        if (!result) {
            waitingView.hide();
        }
        
    }
}
