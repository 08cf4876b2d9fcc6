/*
 * Action menu for one bottle: it reads the wine, item, cabinet id and cabinet name from its
 * launching intent and forwards them to the drink, give, transfer or other screen the user taps.
 * The close icon and back key leave with a slide-down animation. A public static flag lets other
 * classes ask this screen to close itself the next time it resumes.
 */
package com.evrivex.pandacellar.wine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.bean.WineBean;
import com.evrivex.pandacellar.bean.WineSimpleBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.SysStatusBarUtil;
import hoo.android.hooutil.view.activity.BaseMainActivity;

public class UsedWineAct extends BaseMainActivity {
    @ViewInject(R.id.imv_close)
    private ImageView mIvClose;
    @ViewInject(R.id.imv_drink)
    private ImageView mIvDrink;
    @ViewInject(R.id.imv_give)
    private ImageView mIvGive;
    @ViewInject(R.id.imv_transfer)
    private ImageView mIvTransfer;
    @ViewInject(R.id.imv_other)
    private ImageView mIvOther;
    private WineBean mWineBean;
    private WineSimpleBean mWineItemBean;
    private String cabId;
    private String cabName;
    //为true时，页面恢复后直接关闭
    public static boolean isRef = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_userdwine);
        ViewUtils.inject(this);
    }

    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mIvDrink, 1));
        addClick(new ViewModel(mIvGive, 2));
        addClick(new ViewModel(mIvTransfer, 3));
        addClick(new ViewModel(mIvOther, 4));
        addClick(new ViewModel(mIvClose, 5));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before finishing so the next launch of this screen is not closed straight away.
        if (isRef){
            isRef = false;
            finish();
        }
    }

    @Override
    public void init() {
        // 沉浸式状态栏
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Either extra may be missing, so these fields can stay null and onClick then forwards
        // nothing.
        mWineBean = intent.getParcelableExtra("wine");
        mWineItemBean = intent.getParcelableExtra("wItem");
        cabId = intent.getStringExtra("cabId");
        cabName = intent.getStringExtra("cabName");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The item and cabinet extras are forwarded only when the wine is present; otherwise the
        // chosen screen starts with no extras at all.
        if (mWineBean != null) {
            intent.putExtra("wine", mWineBean);
            intent.putExtra("wItem", mWineItemBean);
            intent.putExtra("cabId", cabId);
            intent.putExtra("cabName", cabName);
        }
        int tag = (int) view.getTag();
        switch (tag) {
            // Unlike the close button, each action keeps this screen open beneath the new one, and
            // onResume can close it later through isRef.
            case 1:
                intent.setClass(this, DrinkWineActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent.setClass(this, GiveWineActivity.class);
                startActivity(intent);
                break;
            case 3:
                //转移酒
                intent.setClass(this, TransferWineActivity.class);
                startActivity(intent);
                break;
            case 4:
                //其他
                intent.setClass(this, OtherWineActivity.class);
                startActivity(intent);
                break;
            case 5:
                onBackPressed();
                break;
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the menu leaves with the given exit animation.
        overridePendingTransition(R.anim.main_none, R.anim.up_to_down);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        // Returns false for every key, even after the back key has already closed the screen.
        return false;
    }

}
