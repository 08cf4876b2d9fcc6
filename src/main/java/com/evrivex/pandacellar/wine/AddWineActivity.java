/*
 * Provides the screen for creating or editing a wine entry. The form holds a name, a country, up
 * to four area levels, a winery, a grape, a type and a color. init picks the mode from the launch
 * extras. With a wineBean extra the screen edits that entry and shows an alias row. Without one it
 * creates an entry: on the admin page (pageType 1) the submit button sends it directly; otherwise
 * the toolbar step passes the texts on to AddWineSubmitActivity. The pickers in
 * AddWineGetDatasActivity report back through onActivityResult, which fills the id fields that
 * send reads when it builds the form body for one of three endpoints. A "type" extra of 别人的 locks
 * every input.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.CellarBean;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.fragment.CellarFragment;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.NotesFragment;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.evrivex.pandacellar.util.OkHttpUtils;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;
import hoo.android.waitingview.ui.WaitingView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class AddWineActivity extends BCallbackAct {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.rl_Alias)
    private RelativeLayout rl_Alias;
    @ViewInject(R.id.view_Alias_line)
    private View view_Alias_line;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.edt_chateau_name)
    private EditText mEdtChatuauName;
    @ViewInject(R.id.edt_kind_name)
    private EditText mEdtKindName;
    @ViewInject(R.id.tv_color_red)
    private TextView mTvColorRed;
    @ViewInject(R.id.tv_color_white)
    private TextView mTvColorWhite;
    @ViewInject(R.id.tv_color_pink)
    private TextView mTvColorPink;
    @ViewInject(R.id.tv_wine_type1)
    private TextView mTvWineType1;
    @ViewInject(R.id.tv_wine_type2)
    private TextView mTvWineType2;
    @ViewInject(R.id.tv_wine_type3)
    private TextView mTvWineType3;
    @ViewInject(R.id.tv_area_all)
    private TextView mTvAreaAll;
    @ViewInject(R.id.edt_country_name)
    private EditText mEdtCountryName;
    @ViewInject(R.id.edt_search_Alias)
    private EditText mEdtSearchAlias;
    @ViewInject(R.id.edt_search)
    private EditText mEdtSearch;
    @ViewInject(R.id.edt_area_first)
    private EditText mAreaFirst;
    @ViewInject(R.id.edt_area_second)
    private EditText mAreaSecond;
    @ViewInject(R.id.edt_area_third)
    private EditText mAreaThird;
    @ViewInject(R.id.edt_area_fourth)
    private EditText mAreaFourth;
    @ViewInject(R.id.imv_country_right)
    private ImageView mIvCountryRight;
    @ViewInject(R.id.imv_unit_right)
    private ImageView mIvUnitRight;
    @ViewInject(R.id.imv_chateau_right)
    private ImageView mIvChateauRight;
    @ViewInject(R.id.imv_kind_right)
    private ImageView mIvKindRight;
    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.waiting_view)
    private WaitingView mWaitingView;

    /**
     * Entry being edited, read from the wineBean extra; null means a new entry. initText and send
     * read its country, area, winery and grape infos without null checks, so an edited bean must
     * carry all four.
     */
    private WineBean mWineBean;
    /**
     * 0 means nothing chosen yet. checkEdit refuses to submit until a type button, or a typeid
     * from the edited bean, sets a positive value.
     */
    private int wineType = 0;   //  1 - 干红  2 - 干白  3 - 其它
    /**
     * Same rule as wineType: 0 blocks checkEdit, and setColor only highlights a button for codes 1
     * to 3.
     */
    private int colorType = 0; //  1 - 红  2 - 白  3 - 桃
    /**
     * Ids picked in this session through AddWineGetDatasActivity. countryId is also seeded from
     * the edited bean in initText, and it gates the area and winery pickers.
     */
    private String countryId;
    private String areaId;
    private String wineryId;
    private String grapeId;
    /**
     * Read from the pageType extra. It is also passed on to every picker, and to
     * AddWineSubmitActivity as adminType.
     */
    int pageType = 0; //  0 普通录入页  1 管理员录入页
    String SearchContent = "";
    /**
     * Overwritten in init by the type extra, which may be null. Only the exact value 别人的 makes the
     * form read-only; anything else, null included, keeps it editable.
     */
    private String type = "自己的";
    private String countryName;
    private String areaName;
    private String wineryName;
    private String grapeName;
    private String cabName;
    private String cabid;
    /**
     * Filled by init with the inputs that Unmodifiable locks or unlocks together. Each loop treats
     * every member alike, so the order inside a list does not matter.
     */
    private List<EditText> editTexts = new ArrayList<EditText>();
    private List<TextView> textViews = new ArrayList<TextView>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();

    @Override
    protected void initView(Bundle savedInstanceState) {

        // requestWindowFeature must be called before setContentView, or Android throws. inject
        // then fills every @ViewInject field from the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_addwine);
        ViewUtils.inject(this);
    }

    @Override
    public void setTagAndListener() {

        // onClick casts each clicked view's tag to int and switches on it, so these numbers must
        // match its cases. The area arrow and the full-area text both use 4 and open the same area
        // picker.
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvToolBarRight, 2));
        addClick(new ViewModel(mIvCountryRight, 3));
        addClick(new ViewModel(mIvUnitRight, 4));
        addClick(new ViewModel(mTvAreaAll, 4));
        addClick(new ViewModel(mIvChateauRight, 5));
        addClick(new ViewModel(mTvWineType1, 6));
        addClick(new ViewModel(mTvWineType2, 7));
        addClick(new ViewModel(mTvWineType3, 8));
        addClick(new ViewModel(mTvColorRed, 9));
        addClick(new ViewModel(mTvColorWhite, 10));
        addClick(new ViewModel(mTvColorPink, 11));
        addClick(new ViewModel(mIvKindRight, 12));
        addClick(new ViewModel(mBtnSubmit, 13));
    }

    @Override
    public void init() {

        // Makes the status bar transparent, then gives mViewStatus the layout params that
        // SysStatusBarUtil computes for it.
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();

        Intent intent = getIntent();
        // All four extras are optional. A missing wineBean selects create mode, a missing pageType
        // defaults to 0, and type or SearchContent may come back null.
        mWineBean = intent.getParcelableExtra("wineBean");
        type = intent.getStringExtra("type");
        pageType = intent.getIntExtra("pageType", 0);
        SearchContent = intent.getStringExtra("SearchContent");

        String s = SearchContent;
        // A non-empty SearchContent prefills the name field. In edit mode initText runs afterwards
        // and overwrites it with the bean's wine name.
        if (s != null && !TextUtils.isEmpty(s)) {
            mEdtSearch.setText(SearchContent);
        }
        // Edit mode: the submit button takes the place of the toolbar action. The alias row is
        // only shown here, and send reads it only for a non-admin edit.
        if (mWineBean != null) {
            if (pageType == 1)
                mTvTitle.setText("修改酒款：" + mWineBean.getWine());
            else
                mTvTitle.setText("编辑藏酒信息");
            mTvToolBarRight.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mWineBean.getAlias())) {
                mEdtSearchAlias.setText(mWineBean.getAlias());
            }
            mEdtSearchAlias.setVisibility(View.VISIBLE);
            view_Alias_line.setVisibility(View.VISIBLE);
            rl_Alias.setVisibility(View.VISIBLE);
            initText();
        } else {
            mTvTitle.setText("新建藏酒");
            mEdtSearchAlias.setVisibility(View.GONE);
            view_Alias_line.setVisibility(View.GONE);
            rl_Alias.setVisibility(View.GONE);
            //若为管理员录入页  不可直接输入，需选择
            if (pageType == 1) {
                // Admin create: these three fields accept no typing and are filled only from the
                // pickers. Those picks are what supply countryId, wineryId and grapeId to the
                // create request in send.
                mEdtCountryName.setEnabled(false);
                mEdtCountryName.setHint("请选择国家");
                mEdtChatuauName.setEnabled(false);
                mEdtChatuauName.setHint("请选择酒庄");
                mEdtKindName.setEnabled(false);
                mEdtKindName.setHint("请选择葡萄种类");
                mBtnSubmit.setVisibility(View.VISIBLE);
                mTvToolBarRight.setVisibility(View.GONE);
            } else {
                // Regular create: the toolbar shows the next-step action (case 2 in onClick),
                // which hands the form to AddWineSubmitActivity instead of sending it from here.
                mTvToolBarRight.setText("下一步");
                mBtnSubmit.setVisibility(View.GONE);
                mTvToolBarRight.setVisibility(View.VISIBLE);
            }
        }
        // Each input that Unmodifiable must switch is registered here. A new form field that
        // should lock for 别人的 entries has to be added to one of these lists.
        editTexts.add(mEdtSearch);
        editTexts.add(mEdtCountryName);
        imageViews.add(mIvCountryRight);
        editTexts.add(mAreaFirst);
        editTexts.add(mAreaSecond);
        editTexts.add(mAreaThird);
        editTexts.add(mAreaFourth);
        textViews.add(mTvAreaAll);
        imageViews.add(mIvUnitRight);
        editTexts.add(mEdtChatuauName);
        imageViews.add(mIvChateauRight);
        textViews.add(mTvWineType1);
        textViews.add(mTvWineType2);
        textViews.add(mTvWineType3);
        textViews.add(mTvColorRed);
        textViews.add(mTvColorWhite);
        textViews.add(mTvColorPink);
        editTexts.add(mEdtKindName);
        imageViews.add(mIvKindRight);

        // Runs after initText, so in edit mode the text colors set here replace the ones the edit
        // texts had while being filled.
        if ("别人的".equals(type))
            Unmodifiable(editTexts, textViews, imageViews, false);
        else
            Unmodifiable(editTexts, textViews, imageViews, true);
    }

    /**
     * 设置不可修改属性
     */
    private void Unmodifiable(List<EditText> editTexts, List<TextView> textViews, List<ImageView> imageViews, boolean flag) {
        // flag true makes every listed view usable and sets text color black1. false removes focus
        // from the edit texts, disables the buttons and dims text to black_30alpha. Among the text
        // views only mTvAreaAll gets a color change, so the type and color buttons keep the red or
        // black that setType and setColor gave them.
        if (flag) {
            for (int i = 0; i < editTexts.size(); i++) {
                // setFocusable(true) does not restore touch-mode focus, so
                // setFocusableInTouchMode(true) is also needed before a tap can start editing.
                editTexts.get(i).setFocusable(true);
                editTexts.get(i).setFocusableInTouchMode(true);
                editTexts.get(i).setTextColor(getResources().getColor(R.color.black1));
            }
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setClickable(true);
                textViews.get(i).setEnabled(true);
                if (textViews.get(i) == mTvAreaAll)
                    textViews.get(i).setTextColor(getResources().getColor(R.color.black1));
            }
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setClickable(true);
                imageViews.get(i).setEnabled(true);

            }
        } else {
            for (int i = 0; i < editTexts.size(); i++) {
                editTexts.get(i).setFocusable(false);
                editTexts.get(i).setFocusableInTouchMode(false);
                editTexts.get(i).setTextColor(getResources().getColor(R.color.black_30alpha));
            }
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setEnabled(false);
                textViews.get(i).setClickable(false);
                if (textViews.get(i) == mTvAreaAll)
                    textViews.get(i).setTextColor(getResources().getColor(R.color.black_30alpha));
            }
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setClickable(false);
                imageViews.get(i).setEnabled(false);

            }
        }
    }

    /**
     * Copies the edited bean into the form. Only countryId is seeded from it; areaId, wineryId and
     * grapeId stay null, so an admin edit in send falls back to the bean's own ids for them.
     */
    private void initText() {
        mEdtSearch.setText(mWineBean.getWine());
        mEdtCountryName.setText(mWineBean.getCountryInfo().getCountry());
        mTvAreaAll.setText(mWineBean.getAreaInfo().getArea());
        mEdtChatuauName.setText(mWineBean.getWineryInfo().getWinery());
        countryId = mWineBean.getCountryInfo().getCountryid();

        if (BaseStringUtil.isNotEmpty(mWineBean.getAreaInfo().getArea())) {
            // The stored area is split on a bare ">". "A>B>C" fills the first three fields and
            // leaves the fourth as it was, parts beyond the fourth are dropped, and spaces around
            // a separator stay in the parts ("A > B" gives "A " and " B").
            String[] s = mWineBean.getAreaInfo().getArea().split(">");
            if (s != null && s.length > 0) {
                mAreaFirst.setText(s[0]);
                if (s.length > 1) {
                    mAreaSecond.setText(s[1]);
                    if (s.length > 2) {
                        mAreaThird.setText(s[2]);
                        if (s.length > 3) {
                            mAreaFourth.setText(s[3]);
                        }
                    }
                }
            }
        }

        if (BaseStringUtil.isNotEmpty(mWineBean.getTypeid())) {
            // The bean stores type and color as numeric strings. They are parsed into the same
            // codes the buttons set and then highlighted the same way.
            wineType = Integer.parseInt(mWineBean.getTypeid());
            setType(wineType);
        }
        if (BaseStringUtil.isNotEmpty(mWineBean.getColorid())) {
            colorType = Integer.parseInt(mWineBean.getColorid());
            setColor(colorType);
        }
        mEdtKindName.setText(mWineBean.getGrapeInfo().getGrape());


        // Puts the cursor after the prefilled name instead of at its start.
        String content = mEdtSearch.getText().toString();
        if (BaseStringUtil.isNotEmpty(content)) {
            mEdtSearch.setSelection(content.length());
        }
    }

    /**
     * Does nothing if mViewStatus was not injected from the layout.
     */
    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }

    @Override
    public void onClick(View v) {
        // Both intents are built on every click, but only the cases that need them use them:
        // intent for the pickers and intentBase for the next step.
        Intent intent = new Intent(AddWineActivity.this, AddWineGetDatasActivity.class);
        Intent intentBase = new Intent(AddWineActivity.this, AddWineSubmitActivity.class);

        // Tags 1 to 13 come from setTagAndListener. Cases 6–8 and 9–11 only record a code and
        // repaint; they send nothing.
        switch ((int) v.getTag()) {
            case 1:
                onBackPressed();
                break;

            case 2:
                // checkEdit shows its own toast for the first missing field, so false here just
                // ends the click.
                if (checkEdit()) {
                    if (pageType==1){
                        send(null);
                    }else {
                        intentBase.putExtra("wName", mEdtSearch.getText().toString());
                        intentBase.putExtra("wCountry", mEdtCountryName.getText().toString());
                        // Area parts are appended only while each level is non-empty, joined with
                        // " > ". For example, first "A", second "B", third empty and fourth "D"
                        // give wUnit "A > B" and only the area and secondarea extras; "D" is
                        // dropped because the chain stops at the first empty level.
                        StringBuffer sb = new StringBuffer();
                        if (BaseStringUtil.isNotEmpty(mAreaFirst.getText().toString())) {
                            sb.append(mAreaFirst.getText().toString());
                            intentBase.putExtra("area", mAreaFirst.getText().toString());//一级
                            if (BaseStringUtil.isNotEmpty(mAreaSecond.getText().toString())) {
                                sb.append(" > " + mAreaSecond.getText().toString());
                                intentBase.putExtra("secondarea", mAreaSecond.getText().toString());//二级
                                if (BaseStringUtil.isNotEmpty(mAreaThird.getText().toString())) {
                                    sb.append(" > " + mAreaThird.getText().toString());
                                    intentBase.putExtra("thirdarea", mAreaThird.getText().toString());//三级
                                    if (BaseStringUtil.isNotEmpty(mAreaFourth.getText().toString())) {
                                        sb.append(" > " + mAreaFourth.getText().toString());
                                        intentBase.putExtra("fourtharea", mAreaFourth.getText().toString());//四级
                                    }
                                }
                            }
                        }
                        if (BaseStringUtil.isNotEmpty(sb.toString())) {
                            intentBase.putExtra("wUnit", sb.toString());
                        } else {
                            ToastUtil.showShort("请选择或输入产区");
                        }
                        // Only the texts and the numeric type and color codes are handed on, not
                        // the picker ids. Because this screen finishes right after, returning from
                        // the next screen does not come back to this form.
                        intentBase.putExtra("wChatuau", mEdtChatuauName.getText().toString());
                        intentBase.putExtra("wType", String.valueOf(wineType));
                        intentBase.putExtra("wColor", String.valueOf(colorType));
                        intentBase.putExtra("wKind", mEdtKindName.getText().toString());
                        intentBase.putExtra("adminType", pageType);
                        AddWineActivity.this.startActivity(intentBase);
                        AddWineActivity.this.finish();
                    }
                }
                break;

            case 3: //选择国家
                // The picker's type extra tells it what to list (1 country, 2 area, 3 winery, 4
                // grape). The result comes back through onActivityResult under request codes 1003
                // to 1006.
                intent.setClass(AddWineActivity.this, AddWineGetDatasActivity.class);
                intent.putExtra("pageTitle", "选择国家");
                intent.putExtra("type", 1);
                intent.putExtra("pageType", pageType);
                startActivityForResult(intent,1003);
                break;

            case 4: //产区
                // Areas and wineries are listed per country, so these pickers need countryId. It
                // comes from the country picker or, when editing, from the bean.
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    intent.setClass(AddWineActivity.this, AddWineGetDatasActivity.class);
                    intent.putExtra("pageTitle", "选择产区");
                    intent.putExtra("pageType", pageType);
                    intent.putExtra("type", 2);
                    intent.putExtra("countryid", countryId);
                    startActivityForResult(intent,1004);
                } else {
                    ToastUtil.showShort("请先选择国家");
                }
                break;

            case 5: //酒庄
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    intent.setClass(AddWineActivity.this, AddWineGetDatasActivity.class);
                    intent.putExtra("pageTitle", "选择酒庄");
                    intent.putExtra("countryid", countryId);
                    intent.putExtra("pageType", pageType);
                    intent.putExtra("type", 3);
                    startActivityForResult(intent,1005);
                } else {
                    ToastUtil.showShort("请先选择国家");
                }
                break;

            case 6: //干红
                wineType = 1;
                setType(wineType);
                break;

            case 7: //干白
                wineType = 2;
                setType(wineType);

                break;

            case 8: //其它
                wineType = 3;
                setType(wineType);

                break;

            case 9: //红
                colorType = 1;
                setColor(colorType);

                break;

            case 10: //白
                colorType = 2;
                setColor(colorType);

                break;

            case 11: //桃
                colorType = 3;
                setColor(colorType);

                break;

            case 12: //品种
                intent.setClass(AddWineActivity.this, AddWineGetDatasActivity.class);
                intent.putExtra("pageTitle", "选择葡萄种类");
                intent.putExtra("pageType", pageType);
                intent.putExtra("type", 4);
                startActivityForResult(intent,1006);
                break;


            case 13:
                // With a bean this is an edit, whatever the pageType. Without one, only the admin
                // page submits here; the regular create page hides this button and uses the
                // toolbar step instead.
                if(checkEdit()){
                    if (mWineBean != null){
                        send("1");
                    }else{
                        if (pageType == 1){
                            send(null);
                        }
                    }
                }
                break;

            default:
                break;

        }
    }

    /**
     * Highlights the chosen type in red3 and resets the other two to black1. A code outside 1 to 3
     * leaves all three colors untouched.
     */
    private void setType(int wineType){
        if (wineType == 1){
            mTvWineType1.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType2.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.black1));
        } else if (wineType == 2){
            mTvWineType2.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType1.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType3.setTextColor(getResources().getColor(R.color.black1));
        } else if (wineType == 3){
            mTvWineType3.setTextColor(getResources().getColor(R.color.red3));
            mTvWineType2.setTextColor(getResources().getColor(R.color.black1));
            mTvWineType1.setTextColor(getResources().getColor(R.color.black1));
        }
    }

    /**
     * Same scheme as setType, applied to the red, white and pink color buttons.
     */
    private void setColor(int colorType){
        if (colorType == 1){
            mTvColorRed.setTextColor(getResources().getColor(R.color.red3));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.black1));
            mTvColorPink.setTextColor(getResources().getColor(R.color.black1));
        } else if (colorType == 2){
            mTvColorRed.setTextColor(getResources().getColor(R.color.black1));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.red3));
            mTvColorPink.setTextColor(getResources().getColor(R.color.black1));
        } else if (colorType == 3){
            mTvColorRed.setTextColor(getResources().getColor(R.color.black1));
            mTvColorWhite.setTextColor(getResources().getColor(R.color.black1));
            mTvColorPink.setTextColor(getResources().getColor(R.color.red3));
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, country,
     * winery, grape, color, then type. The area fields are not required here.
     */
    private boolean checkEdit(){

        if (!BaseStringUtil.isNotEmpty(mEdtSearch.getText().toString())){
            ToastUtil.showShort("请输入酒款名称");
            return false;
        }
        if (!BaseStringUtil.isNotEmpty(mEdtCountryName.getText().toString())){
            ToastUtil.showShort("请输入或选择国家");
            return false;
        }
        if (!BaseStringUtil.isNotEmpty(mEdtChatuauName.getText().toString())){
            ToastUtil.showShort("请输入或选择酒庄");
            return false;
        }
        if (!BaseStringUtil.isNotEmpty(mEdtKindName.getText().toString())){
            ToastUtil.showShort("请输入或选择葡萄种类");
            return false;
        }
        if (colorType <= 0){
            ToastUtil.showShort("请选择颜色");
            return false;
        }
        if (wineType <= 0 ){
            ToastUtil.showShort("请选择类型");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the result code this screen accepts from the picker. Any other result code, or a
        // null data intent, leaves the current values as they were. Each branch keeps the id for
        // send and shows the name.
        if (requestCode == 1003 && resultCode == 1000) {
            if (data != null) {
                countryId = data.getStringExtra("sId");
                countryName = data.getStringExtra("sName");
                mEdtCountryName.setText(countryName);
            }
        } else if (requestCode == 1004 && resultCode == 1000) {
            if (data != null) {
                areaId = data.getStringExtra("sId");
                areaName = data.getStringExtra("sName");
                mTvAreaAll.setText(areaName);

                // The picker's name is split on ">" into up to four area fields. Deeper fields
                // are cleared first so none keeps a level from an earlier area.
                mAreaSecond.setText("");
                mAreaThird.setText("");
                mAreaFourth.setText("");
                // split always returns at least one element, so mAreaFirst is always overwritten
                // and needs no clearing. "A>B" fills two fields and leaves the cleared third and
                // fourth empty.
                String[] s = areaName.split(">");
                if (s != null && s.length > 0) {
                    mAreaFirst.setText(s[0]);
                    if (s.length > 1) {
                        mAreaSecond.setText(s[1]);
                        if (s.length > 2) {
                            mAreaThird.setText(s[2]);
                            if (s.length > 3) {
                                mAreaFourth.setText(s[3]);
                            }
                        }
                    }
                }
                }
        } else if (requestCode == 1005 && resultCode == 1000) {
            if (data != null) {
                wineryId = data.getStringExtra("sId");
                wineryName = data.getStringExtra("sName");
                mEdtChatuauName.setText(wineryName);
                }

        } else if (requestCode == 1006 && resultCode == 1000) {
            if (data != null) {
                grapeId = data.getStringExtra("sId");
                grapeName = data.getStringExtra("sName");
                mEdtKindName.setText(grapeName);
            }
        }
    }



    @Override
    public void logic() {

    }

    @Override
    public void success(JsonElement response) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStatisticsPause below; both are keyed by this class's name.
        onStatisticsResume(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        onStatisticsPause(getClass().getName());
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the slide animation replaces the default transition,
        // and finish() is called as well.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed, so it gets the same slide animation as the
        // toolbar back button. false is returned for every key, back included.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;

        }
        return false;
    }


    @Override
    public void fail() {
        // Only hides the spinner. The form keeps its contents and the screen stays open.
        if (mWaitingView.isShowing()) mWaitingView.hide();

    }


    @Override
    public void successLogic(Object msg) {
        // msg must be an android.os.Message, or the cast throws. Its obj, when set, is cast to
        // String and shown as a toast.
        Message mMessage = ((Message) msg);

        if (mMessage.obj != null) {
            ToastUtil.showShort((String) mMessage.obj);
        }

        // The static isRef flags on the three fragments are raised before finishing. Being static,
        // they outlive this activity.
        CellarFragment.isRef = true;
        NotesFragment.isRef = true;
        MainFragment.isRef = true;
        this.finish();
    }


    /**
     * str selects the request. Non-empty means an edit, sent to edit.php for the admin page and to
     * editWine.php otherwise; null or empty means a create through addbase.php. The waiting view
     * is shown first and is hidden here only when submit returns false.
     */
    private void send(String str) {
        mWaitingView.show();
        // Every field below is added onto the builder that OkHttpUtils supplies for the session.
        FormBody.Builder builderInstanceSession = OkHttpUtils.getBuilderInstanceSession(App.getContext());
        StringBuffer sb_url = new StringBuffer();
        sb_url.append("https://api.winecellar.example/wine/v3/");
        if (BaseStringUtil.isNotEmpty(str)) { //1 修改藏酒
            if (pageType==1){ //1- 管理员
                LogUtil.printE("editid：" + mWineBean.getId());
                builderInstanceSession.add("editid", mWineBean.getId());
                builderInstanceSession.add("wine", mEdtSearch.getText().toString());
                // Admin edit: each id prefers the value picked in this session and falls back to
                // the bean, so an untouched picker resends the stored id. After checkEdit,
                // wineType and colorType are always positive on this path, so their fallbacks are
                // not reached from onClick.
                if (BaseStringUtil.isNotEmpty(countryId)) {
                    builderInstanceSession.add("countryid", countryId);
                    LogUtil.printE("countryId:" + countryId);
                } else {
                    builderInstanceSession.add("countryid", mWineBean.getCountryInfo().getCountryid());
                    LogUtil.printE("getCountryid:" + mWineBean.getCountryInfo().getCountryid());
                }
                if (wineType > 0) {
                    LogUtil.printE("typeid:" + wineType);
                    builderInstanceSession.add("typeid", String.valueOf(wineType));
                } else {
                    LogUtil.printE("getTypeid:" + mWineBean.getTypeid());
                    builderInstanceSession.add("typeid", mWineBean.getTypeid());
                }
                if (colorType > 0) {
                    LogUtil.printE("colorid:" + colorType);
                    builderInstanceSession.add("colorid", String.valueOf(colorType));
                } else {
                    LogUtil.printE("getColorid:" + mWineBean.getColorid());
                    builderInstanceSession.add("colorid", mWineBean.getColorid());
                }
                if (BaseStringUtil.isNotEmpty(grapeId)) {
                    LogUtil.printE("grapetypeid:" + grapeId);
                    builderInstanceSession.add("grapetypeid", grapeId);
                } else {
                    LogUtil.printE("getGrapetypeid:" + mWineBean.getGrapeInfo().getGrapetypeid());
                    builderInstanceSession.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());
                }
                if (BaseStringUtil.isNotEmpty(areaId)) {
                    LogUtil.printE("areaid:" + areaId);
                    builderInstanceSession.add("areaid", areaId);
                } else {
                    LogUtil.printE("getAreaid:" + mWineBean.getAreaInfo().getAreaid());
                    builderInstanceSession.add("areaid", mWineBean.getAreaInfo().getAreaid());
                }

                if (BaseStringUtil.isNotEmpty(wineryId)) {
                    LogUtil.printE("wineryid:" + wineryId);
                    builderInstanceSession.add("wineryid", wineryId);
                } else {
                    LogUtil.printE("getWineryid:" + mWineBean.getWineryInfo().getWineryid());
                    builderInstanceSession.add("wineryid", mWineBean.getWineryInfo().getWineryid());
                }

                sb_url.append("edit.php");
            }else{ //2- 非管理员
                LogUtil.printE("*************************************");
                // User edit: the bean's original ids are sent as they were loaded, and the form's
                // current texts follow as the new* fields. Picker ids chosen in this session are
                // not sent on this path.
                builderInstanceSession.add("wineid", mWineBean.getWineid());
                if (BaseStringUtil.isNotEmpty(mWineBean.getCountryInfo().getCountryid())){
                    builderInstanceSession.add("countryid", mWineBean.getCountryInfo().getCountryid());
                }
                builderInstanceSession.add("typeid", mWineBean.getTypeid());
                builderInstanceSession.add("colorid", mWineBean.getColorid());

                if (BaseStringUtil.isNotEmpty(mWineBean.getGrapeInfo().getGrapetypeid()))
                    builderInstanceSession.add("grapetypeid", mWineBean.getGrapeInfo().getGrapetypeid());

                if (BaseStringUtil.isNotEmpty(mWineBean.getAreaInfo().getAreaid()))
                    builderInstanceSession.add("areaid", mWineBean.getAreaInfo().getAreaid());

                if (BaseStringUtil.isNotEmpty(mWineBean.getWineryInfo().getWineryid()))
                    builderInstanceSession.add("wineryid", mWineBean.getWineryInfo().getWineryid());

                LogUtil.printE("mWineBean.getCabinets():" + mWineBean.getCabinets());
                // Each cabinet id is put in double quotes, separated by commas, inside square
                // brackets and sent as one "cabinetid" string. The field is omitted when
                // getCabinets() is null.
                if (mWineBean.getCabinets() != null) {
                    StringBuffer s = new StringBuffer();
                    s.append("[");
                    for (CellarBean cellarBean : mWineBean.getCabinets()) {
                        // A comma is added only once s holds more than the opening bracket, so two
                        // cabinets with ids 7 and 9 give ["7","9"] and an empty list gives [].
                        if (s.length() > 1) s.append(",");
                        s.append("\"");
                        s.append(cellarBean.getCabinetid());
                        s.append("\"");
                    }
                    s.append("]");
                    builderInstanceSession.add("cabinetid", s.toString());
                    LogUtil.printE("s:" + s.toString());
                }

                LogUtil.printE("mWineBean.getYearInfo():" + mWineBean.getYearInfo());
                if (mWineBean.getYearInfo() != null) {
                    builderInstanceSession.add("year", mWineBean.getYearInfo().toString());
                    LogUtil.printE("mWineBean.getYearInfo()spilt2Str:" + BaseStringUtil.spilt2Array(mWineBean.getYearInfo()));
                }

                if (BaseStringUtil.isNotEmpty(mWineBean.getKeyword())){
                    builderInstanceSession.add("keyword", mWineBean.getKeyword());
                }
                // The new values go as text, including newcountry and newwinery. The area levels
                // use the same stop-at-first-empty nesting as the next-step intent in onClick.
                builderInstanceSession.add("newwine", mEdtSearch.getText().toString());
                builderInstanceSession.add("newcountry", mEdtCountryName.getText().toString());
                builderInstanceSession.add("newtypeid", String.valueOf(wineType));
                builderInstanceSession.add("newcolorid", String.valueOf(colorType));
                builderInstanceSession.add("newgrapetype", mEdtKindName.getText().toString());
                if (BaseStringUtil.isNotEmpty(mAreaFirst.getText().toString())) {
                    builderInstanceSession.add("newarea", mAreaFirst.getText().toString());//一级
                    if (BaseStringUtil.isNotEmpty(mAreaSecond.getText().toString())) {
                        builderInstanceSession.add("secondarea", mAreaSecond.getText().toString());//二级
                        if (BaseStringUtil.isNotEmpty(mAreaThird.getText().toString())) {
                            builderInstanceSession.add("thirdarea", mAreaThird.getText().toString());//三级
                            if (BaseStringUtil.isNotEmpty(mAreaFourth.getText().toString())) {
                                builderInstanceSession.add("fourtharea", mAreaFourth.getText().toString());//四级
                            }
                        }
                    }
                }
                builderInstanceSession.add("newwinery", mEdtChatuauName.getText().toString());
                String editText=mEdtSearchAlias.getText().toString();
                // The alias is sent only when the field has text; an empty field leaves it out.
                if (!TextUtils.isEmpty(editText)) {
                    builderInstanceSession.add("alias", editText);

                }

                sb_url.append("editWine.php");
            }
        } else { //3 添加到藏酒
            // A create sends countryId, areaId and wineryId as they stand, so they only hold
            // values chosen through the pickers in this session. grapetypeid and areaid are left
            // out when empty.
            builderInstanceSession.add("wine", mEdtSearch.getText().toString());
            builderInstanceSession.add("countryid", countryId);
            builderInstanceSession.add("typeid", String.valueOf(wineType));
            builderInstanceSession.add("colorid", String.valueOf(colorType));
            if (BaseStringUtil.isNotEmpty(grapeId))
                builderInstanceSession.add("grapetypeid", grapeId);
            if (BaseStringUtil.isNotEmpty(areaId))
                builderInstanceSession.add("areaid", areaId);
            builderInstanceSession.add("wineryid", wineryId);
            sb_url.append("addbase.php");
        }


        FormBody body = builderInstanceSession.build();
        OkHttpClient client = null;
        // The shared App.client is reused when set; otherwise a client is taken from OkHttpUtils.
        if (App.client != null){
            client = App.client;
        }else{
            client = OkHttpUtils.getOkHttpClientInstance(App.getContext());
        }
        LogUtil.printE("sb_url:" + sb_url.toString());
        // submit comes from the BCallbackAct base. On false the spinner is hidden at once. On true
        // it stays up, and fail() is the method here that hides it, while successLogic closes the
        // screen.
        boolean result = submit(client, body, sb_url.toString());
        LogUtil.printE("result:" + result);
        if (!result) {
            mWaitingView.hide();
        }
    }

}
