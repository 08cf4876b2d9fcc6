/*
 * Shows the form for adding a wine to the cellar, with a time row, a number field and a cabinet
 * row, and dispatches clicks by the integer tag set in setTagAndListener. Its network callbacks
 * are empty, so the only behaviour is back navigation and the number check run by the submit
 * button.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import hoo.android.hooutil.view.activity.BCallbackAct;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.BaseStringUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.utils.ToastUtil;

public class AddWineSimpleActivity extends BCallbackAct {

    @ViewInject(R.id.view_status)
    private View mViewStatus;
    @ViewInject(R.id.imb_toolbar_left)
    private ImageButton mImageButtonToolBarLeft;
    @ViewInject(R.id.tv_toolbar_right)
    private TextView mTvToolBarRight;

    @ViewInject(R.id.tv_top_title)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_time)
    private TextView mTvTime;
    @ViewInject(R.id.imv_time_right)
    private ImageView mIvTime;
    @ViewInject(R.id.edt_num)
    private EditText mEdtNum;
    @ViewInject(R.id.imv_cabinet)
    private ImageView mIvCabinet;
    @ViewInject(R.id.tv_cabinet)
    private TextView mTvCabinet;
    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.act_addwine_simple);
        ViewUtils.inject(this);
    }


    @Override
    public void logic() {

    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        setmViewStatusHeight();
        // The title is fixed here; no intent extras are read.
        mTvTitle.setText("增加藏酒");


        // The right toolbar text is hidden and gets no click tag.
        mTvToolBarRight.setVisibility(View.GONE);
    }


    private void setmViewStatusHeight() {
        if (mViewStatus != null) {
            SysStatusBarUtil.setViewLinearLayoutParams(App.getContext(), mViewStatus);
        }
    }


    /**
     * A row's text and icon share a tag, so both trigger the same branch in onClick: 1 back, 2
     * time, 3 cabinet, 5 submit.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mImageButtonToolBarLeft, 1));
        addClick(new ViewModel(mTvTime, 2));
        addClick(new ViewModel(mIvTime, 2));
        addClick(new ViewModel(mIvCabinet, 3));
        addClick(new ViewModel(mTvCabinet, 3));
        addClick(new ViewModel(mBtnSubmit, 5));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(AddWineSimpleActivity.this, AddWineGetDatasActivity.class);
        switch ((int) view.getTag()) {
            case 1:
                onBackPressed();
                break;

            case 2: {


            }
            break;

            case 3: {

            }
            break;

            case 4: {

            }
            break;

            // Submit runs checkEdit, which stops at an empty number field.
            case 5: {
                Intent intent2 = new Intent(AddWineSimpleActivity.this, AddWineSubmitActivity.class);
                checkEdit();
            }
            break;
        }
    }

    /**
     * Returns false and shows a short prompt toast when mEdtNum's text fails
     * BaseStringUtil.isNotEmpty; returns true otherwise.
     */
    private boolean checkEdit(){
        if (!BaseStringUtil.isNotEmpty(mEdtNum.getText().toString())){
            ToastUtil.showShort("请输入参与人数");
            return false;
        }
        return true;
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
        super.onBackPressed();
        // Sets the slide animation for leaving the form.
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

    @Override
    public void success(JsonElement el) {

    }

    @Override
    public void successLogic(Object o) {

    }

    @Override
    public void fail() {

    }


}
