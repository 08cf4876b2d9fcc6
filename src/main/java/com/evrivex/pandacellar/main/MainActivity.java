/*
 * Hosts the main screen: a bottom bar with four tabs and an add button, with tab contents swapped
 * inside R.id.fragmentRoot by the inherited checkF methods. init builds the first tab through
 * initFragment, which also assigns the shared static fragment manager that later switches use.
 * Taps, the isRef and loc request read in onResume, and state restore all follow one pattern: set
 * nav, call a checkF method, clear every radio button, then check the chosen one. Tab 4 and the
 * add button need a logged-in user; otherwise App.logic is called and the current tab is shown
 * again.
 */
package com.evrivex.pandacellar.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentTransaction;

import com.evrivex.pandacellar.App;
import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.fragment.MainFragment;
import com.evrivex.pandacellar.fragment.PersonalHelper;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.wine.SearchWineAct;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import hoo.android.hooalertview.alertview.AlertView;
import hoo.android.hooalertview.alertview.OnDismissListener;
import hoo.android.hooalertview.alertview.OnItemClickListener;
import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.DeviceUtil;
import hoo.android.hooutil.utils.LogUtil;
import hoo.android.hooutil.utils.SysStatusBarUtil;

public class MainActivity extends BaseMainHelper implements OnItemClickListener,
        OnDismissListener {
    /**
     * Each tab has a layout and a radio button injected by ViewUtils.inject. Both get the same tag
     * in setTagAndListener, so tapping either selects the same tab.
     */
    @ViewInject(R.id.ll_bottom_tab1)
    LinearLayout mLlTab1;
    @ViewInject(R.id.rb_tab1)
    private RadioButton mRbTab1;

    @ViewInject(R.id.ll_bottom_tab2)
    LinearLayout mLlTab2;
    @ViewInject(R.id.rb_tab2)
    private RadioButton mRbTab2;

    @ViewInject(R.id.ll_bottom_tab3)
    LinearLayout mLlTab3;
    @ViewInject(R.id.rb_tab3)
    private RadioButton mRbTab3;

    @ViewInject(R.id.ll_bottom_tab4)
    LinearLayout mLlTab4;
    @ViewInject(R.id.rb_tab4)
    private RadioButton mRbTab4;

    @ViewInject(R.id.imv_add)
    private ImageView mImvAdd;
    /**
     * Set by the layout listener in setlisten from the direction the content view's bottom edge
     * moved.
     */
    public static String issh = "";
    /**
     * One-shot request, read and cleared in onResume, to switch to the tab held in loc.
     */
    public static boolean isRef;
    /**
     * Read again on every onResume so a login made on another screen takes effect when the user
     * returns here.
     */
    private boolean isNewUsedLogin;
    /**
     * Set after both requested permissions are granted, so the next onResume rebuilds the first
     * tab once.
     */
    private boolean isInit = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
    }

    /**
     * The integer in each ViewModel becomes the view's tag, which onClick casts to int. Tags 1 to
     * 4 pick tabs and 5 is the add button.
     */
    @Override
    public void setTagAndListener() {
        addClick(new ViewModel(mLlTab1, 1));
        addClick(new ViewModel(mRbTab1, 1));

        addClick(new ViewModel(mLlTab2, 2));
        addClick(new ViewModel(mRbTab2, 2));

        addClick(new ViewModel(mLlTab3, 3));
        addClick(new ViewModel(mRbTab3, 3));

        addClick(new ViewModel(mLlTab4, 4));
        addClick(new ViewModel(mRbTab4, 4));

        addClick(new ViewModel(mImvAdd, 5));
    }

    @Override
    public void init() {
        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view,
                R.id.statusbarutil_translucent_view);
        // Reads the login flag before initFragment runs, so the tab gates already hold a value.
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();

        registPermissions();
        setlisten();
    }

    /**
     * A smaller bottom than before, such as when the window is resized from below, sets issh to
     * "chu". A larger bottom sets "yin", and an unchanged bottom leaves it as it was.
     */
    private void setlisten() {
        getWindow().getDecorView()
                .findViewById(android.R.id.content)
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight,
                                               int oldBottom) {
                        if (oldBottom > bottom) {
                            issh = "chu";
                        } else if (oldBottom < bottom) {
                            issh = "yin";
                        }
                    }
                });

    }

    /**
     * Requests no permission. It only logs a marker line and builds the first tab, which assigns
     * fMgr.
     */
    private void registPermissions() {
        LogUtil.printE("-----------------------------");
        initFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. The check reads the first two results, and success sets
        // isInit so onResume rebuilds the first tab. Otherwise an alert of type 1 asks the user to
        // grant access in settings.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                String deviceId = DeviceUtil.getDeviceId(this);
                LogUtil.printE("***************getDeviceId:" + deviceId);
                isInit = true;
            } else {
                String message = "拒绝授权可能会影响您的使用,\n请到设置-权限管理页面授权";
                showAlert("授权请求", message, null, 1, null);
            }
        }
    }

    AlertView mAlertView;

    /**
     * Reuses a single AlertView. The first call builds it as a non-cancelable alert with a cancel
     * button and this activity as both click and dismiss listener. Later calls only replace the
     * title, message and destructive text. The alert type and attached object are set again on
     * every call.
     */
    private void showAlert(String title, String message, String destructive, int alterType,
                           Object data) {
        if (mAlertView == null) {
            mAlertView = new AlertView(title, message, destructive, "取消", null, null, this,
                    AlertView.Style.Alert, this).setCancelable(false).setOnDismissListener(this);
        } else {
            mAlertView.setAlertView(title, message, destructive);
        }

        mAlertView.setAlertType(alterType);
        mAlertView.setObject(data);
        mAlertView.show();
    }

    @Override
    public void onDismiss(Object o) {
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position -1 closes the activity; other positions do nothing.
        if (position == -1) {
            finish();
        }

    }

    /**
     * Assigns the static fMgr before any transaction, so it must run before any tab switch. A
     * fragment already tagged mFragment1, for example one the framework restored, is removed first
     * so the tag maps to the new MainFragment. The other fragment fields are null on a fresh
     * start, so the hides matter only when this runs again. Unlike the checkF methods it uses
     * plain commit.
     */
    private void initFragment() {
        fMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fMgr.beginTransaction();
        mainFragment = new MainFragment();
        if (fMgr.findFragmentByTag("mFragment1") != null) {
            transaction
                    .remove(fMgr.findFragmentByTag("mFragment1"));
        }
        transaction.add(R.id.fragmentRoot, mainFragment, "mFragment1");
        transaction.show(mainFragment);
        if (cellarFragment != null) {
            transaction.hide(cellarFragment);
        }
        if (notesFragment != null) {
            transaction.hide(notesFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
        transaction.commit();
    }

    /**
     * Tab requested by other screens, used only while isRef is set.
     */
    static public int loc = 1;
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.printE("****************************************");
        isNewUsedLogin = UserPref.getPref().getNewUsedLogin();

        if (isInit) {
            isInit = false;

            initFragment();

        }
        // isRef is cleared before switching so the request is applied once. A loc outside 1 to 4
        // leaves the screen as it is.
        if (isRef) {
            isRef = false;
            FragmentTransaction transaction = fMgr.beginTransaction();
            switch (loc) {
                case 1:
                    nav = 1;
                    checkF1(transaction);
                    setRadioButtonCheck();
                    mRbTab1.setChecked(true);
                    break;
                case 2:
                    nav = 2;
                    checkF2(transaction);
                    setRadioButtonCheck();
                    mRbTab2.setChecked(true);
                    break;
                case 3:
                    nav = 3;
                    checkF3(transaction);
                    setRadioButtonCheck();
                    mRbTab3.setChecked(true);
                    break;
                case 4:
                    // Without a logged-in user, App.logic is called and the tab held in nav is
                    // shown again. For example, loc 4 with no user and nav 2 re-shows tab 2 and
                    // checks its radio button, and nav stays 2.
                    if (isNewUsedLogin && App.localUser != null) {
                        nav = 4;
                        checkF4(transaction);
                        setRadioButtonCheck();
                        mRbTab4.setChecked(true);

                    } else {
                        App.logic(MainActivity.this);
                        switch (nav) {
                            case 1:
                                checkF1(transaction);
                                setRadioButtonCheck();
                                mRbTab1.setChecked(true);
                                break;
                            case 2:
                                checkF2(transaction);
                                setRadioButtonCheck();
                                mRbTab2.setChecked(true);
                                break;
                            case 3:
                                checkF3(transaction);
                                setRadioButtonCheck();
                                mRbTab3.setChecked(true);
                                break;
                            case 4:
                                checkF4(transaction);
                                setRadioButtonCheck();
                                mRbTab4.setChecked(true);

                                break;
                            default:
                                checkF1(transaction);
                                setRadioButtonCheck();
                                mRbTab1.setChecked(true);
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Clears all four buttons so only the one the caller checks next stays checked.
     */
    private void setRadioButtonCheck() {
        mRbTab1.setChecked(false);
        mRbTab2.setChecked(false);
        mRbTab3.setChecked(false);
        mRbTab4.setChecked(false);
    }

    /**
     * Static, so it hides the BaseMainHelper method of the same name rather than overriding it;
     * which one runs depends on the class named at the call.
     */
    public static void popAllFragmentsExceptTheBottomOne() {
        int count = fMgr.getBackStackEntryCount() - 1;
        for (int i = 0; i < count; ++i) {
            fMgr.popBackStack();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentTransaction transaction = fMgr.beginTransaction();
        switch (nav) {
            case 1:
                checkF1(transaction);
                setRadioButtonCheck();
                mRbTab1.setChecked(true);
                break;
            case 2:
                checkF2(transaction);
                setRadioButtonCheck();
                mRbTab2.setChecked(true);
                break;
            case 3:
                checkF3(transaction);
                setRadioButtonCheck();
                mRbTab3.setChecked(true);
                break;
            case 4:
                checkF4(transaction);
                setRadioButtonCheck();
                mRbTab4.setChecked(true);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = fMgr.beginTransaction();

        // The tag must be an Integer set by setTagAndListener. Any other type makes this cast
        // throw.
        int tag = (int) v.getTag();
        switch (tag) {
            case 1:
                nav = 1;
                checkF1(transaction);
                setRadioButtonCheck();
                mRbTab1.setChecked(true);
                break;
            case 2:
                nav = 2;
                checkF2(transaction);
                setRadioButtonCheck();
                mRbTab2.setChecked(true);
                break;
            case 3:
                nav = 3;
                checkF3(transaction);
                setRadioButtonCheck();
                mRbTab3.setChecked(true);
                break;
            case 4:
                if (isNewUsedLogin && App.localUser != null) {
                    nav = 4;
                    checkF4(transaction);
                    setRadioButtonCheck();
                    mRbTab4.setChecked(true);
                } else {
                    App.logic(MainActivity.this);
                    switch (nav) {
                        case 1:
                            checkF1(transaction);
                            setRadioButtonCheck();
                            mRbTab1.setChecked(true);
                            break;
                        case 2:
                            checkF2(transaction);
                            setRadioButtonCheck();
                            mRbTab2.setChecked(true);
                            break;
                        case 3:
                            checkF3(transaction);
                            setRadioButtonCheck();
                            mRbTab3.setChecked(true);
                            break;
                        case 4:
                            checkF4(transaction);
                            setRadioButtonCheck();
                            mRbTab4.setChecked(true);

                            break;
                        default:
                            checkF1(transaction);
                            setRadioButtonCheck();
                            mRbTab1.setChecked(true);
                            break;
                    }
                }
                break;
            case 5:
                // Opens the search screen with a slide-up animation only for a logged-in user.
                // Otherwise App.logic is called and the tab stays as it is.
                if (isNewUsedLogin && App.localUser != null) {
                    startActivity(new Intent(this, SearchWineAct.class));
                    overridePendingTransition(R.anim.down_to_up, R.anim.main_none);
                } else {
                    App.logic(MainActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request 1002 and result 1000 are passed on to the home fragment. The cast
        // holds because mainFragment is only ever assigned a MainFragment. Results with request
        // code 32973 go to the static handler in PersonalHelper when it exists.
        if (requestCode == 1002 && resultCode == 1000) {
            ((MainFragment) mainFragment).onActivityResult(requestCode, resultCode, data);
        }
        if (PersonalHelper.mSsoHandler != null && requestCode == 32973) {
            PersonalHelper.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
