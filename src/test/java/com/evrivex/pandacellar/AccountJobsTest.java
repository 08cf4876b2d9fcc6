/*
 * Drives each account flow end to end from the splash screen under Robolectric. Each screen is
 * built from the intent the previous one started (see open and follow), so steps must run in the
 * order the app starts screens. Results are checked on screen, through texts, toasts and
 * visibility, and in server().store(), which is read or written here only inside synchronized on
 * it. WeChat replies are produced by sending a SendAuth response through the opensdk message
 * channel. The step helpers at the end are also used by AccountChecksTest.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.main.NewbieGuideActivity;
import com.evrivex.pandacellar.main.Splash_Activity;
import com.evrivex.pandacellar.personal.BindTelActivity;
import com.evrivex.pandacellar.personal.GetPwdActivity;
import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.personal.ProblemActivity;
import com.evrivex.pandacellar.personal.RegistActivity;
import com.evrivex.pandacellar.personal.UpPwdActivity;
import com.evrivex.pandacellar.popimpl.PicPopupWindow;
import com.evrivex.pandacellar.share.QQShareHelper;
import com.evrivex.pandacellar.share.QZoneShareHelper;
import com.evrivex.pandacellar.share.WBSharedHelper;
import com.evrivex.pandacellar.util.UserPref;
import com.evrivex.pandacellar.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soundcloud.android.crop.CropImageActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cellarstub.Store;

/** The account jobs, each driven from the launcher as a user does. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /** First run → guide → login screen → "try it" → MainActivity without an account. */
    @Test
    public void tryItShowsTheLoggedOutTabsAndLoginGates() {
        // Counted here and compared at the end: trying the app must not create an account.
        int users = users();
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.layout_try).isShown());
        click(login, R.id.layout_try);
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(main.findViewById(R.id.view_pager_none).isShown());

        click(main, R.id.ll_bottom_tab2);
        View cellar = fragmentView(main, "mFragment2");
        // Each tab shows its empty-state image when no one is signed in.
        assertTrue(cellar.findViewById(R.id.imv_kong).isShown());
        // Each gated control must start LoginActivity with the logic extra instead of opening its
        // feature.
        assertLoginGate(main, cellar.findViewById(R.id.tv_shaixuan));
        click(main, R.id.ll_bottom_tab3);
        View notes = fragmentView(main, "mFragment3");
        assertTrue(notes.findViewById(R.id.imv_kong).isShown());
        assertLoginGate(main, notes.findViewById(R.id.tv_shaixuan));
        // The fourth tab and the add button are gated the same way.
        assertLoginGate(main, main.findViewById(R.id.ll_bottom_tab4));
        assertLoginGate(main, main.findViewById(R.id.imv_add));
        assertTrue(notes.isShown()); // the gate keeps the tab the user was on
        assertEquals(users, users());
    }

    @Test
    public void loggedOutHomeIsRecreatedWithItsStatisticsTabs() {
        LoginActivity login = launch();
        click(login, R.id.layout_try);
        ActivityController<MainActivity> home = open(login, MainActivity.class);
        // recreate() destroys and creates the activity again. Idling the main looper runs the
        // posted work before the texts are read.
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = home.get();
        assertTrue(main.findViewById(R.id.view_pager_none).isShown());
        List<String> shown = new ArrayList<>();
        // Collects the text of every visible view. The failing assert prints the whole list as its
        // message.
        visibleTexts(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.containsAll(List.of("国家", "颜色", "年份", "价格")));
    }

    /** Phone + password signs in; a later start goes straight to MainActivity. */
    @Test
    public void signInWithPhoneAndLaterStartSkipsTheLoginScreen() {
        String tel = newPhone();
        registerUser(tel, "secret12");
        ActivityController<MainActivity> home = signInAt(launch(), tel, "secret12");
        assertTrue(UserPref.getPref().getNewUsedLogin());
        assertEquals(tel, App.localUser.getU_tel());
        synchronized (server().store()) {
            // The token the app holds must equal the one the store keeps for this phone.
            assertEquals(App.localUser.getToken(), server().store().userByTel(tel).token);
        }
        settle();
        home.close(); // the app is closed before its later start
        // This second start shows no guide and goes from Splash_Activity to LoginActivity, which
        // opens MainActivity by itself with nothing typed.
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        follow(follow(splash, LoginActivity.class), MainActivity.class);
    }

    /** QQ and Weibo (not installed) end quietly, WeChat with its message; WeChat's callback signs in. */
    @Test
    public void signInThroughQqWeiboAndWeChat() {
        LoginActivity login = launch();
        // QQ and Weibo taps are expected to leave no toast and no waiting view.
        click(login, R.id.imv_login_qq);
        click(login, R.id.imv_login_sina);
        assertNull(lastToast());
        assertFalse(login.findViewById(R.id.waiting_view).isShown());
        // WeChat is tapped last, so the toast read next comes only from it, and no activity may
        // have been started.
        click(login, R.id.imv_login_weixin);
        assertEquals("您还未安装微信客户端", lastToast());
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The login-state response is handled as a sign-in; wechatCallsBack builds it.
        MainActivity main = wechatSignsIn("code-signin").get();
        assertTrue(UserPref.getPref().getNewUsedLogin());
        String wxname = text(personalTab(main), R.id.tv_weixin);
        synchronized (server().store()) {
            // Store.byId finds the record for the id the app now holds. Its WeChat id and name
            // must match the app's user and the personal tab.
            Store.User user = Store.byId(server().store().users, App.localUser.getU_id());
            assertEquals(user.wxid, App.localUser.getWxid());
            assertEquals(user.wxname, wxname);
        }
    }

    /** Register with the SMS code; MainActivity then treats the user as logged in. */
    @Test
    public void registerOpensMainActivityLoggedIn() {
        LoginActivity login = launch();
        String tel = newPhone();
        // The phone typed on the login form is carried over to the register form.
        type(login, R.id.edt_login_username, tel);
        click(login, R.id.tv_regist);
        RegistActivity regist = follow(login, RegistActivity.class);
        assertEquals(tel, text(regist, R.id.edt_regist_utel));
        TextView getCode = regist.findViewById(R.id.tv_getcode);
        getCode.performClick();
        // A label of 100s means the countdown has started. idleFor then advances the main looper
        // 110 seconds, past its end, so the button offers a retry.
        waitFor(() -> "100s".equals(getCode.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals("重新获取", getCode.getText().toString());

        // lastCode returns the code the store issued for this phone, which is typed as a user
        // would.
        type(regist, R.id.edt_regist_code, server().lastCode(tel));
        type(regist, R.id.edt_regist_password, "newpass1");
        click(regist, R.id.btn_regist);
        // Registering is asynchronous, so the test waits until the next activity has been started.
        waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
        MainActivity main = follow(regist, MainActivity.class);
        assertEquals("注册成功", lastToast());
        synchronized (server().store()) {
            assertEquals("newpass1", server().store().userByTel(tel).pwd);
        }
        click(main, R.id.ll_bottom_tab4);
        // The personal tab showing the new phone proves MainActivity loaded the registered user.
        assertEquals(tel, text(fragmentView(main, "mFragment4"), R.id.tv_tel));
    }

    /** Reset a forgotten password with the SMS code, then sign in with the new one. */
    @Test
    public void resetForgottenPasswordThenSignIn() {
        String tel = newPhone();
        registerUser(tel, "oldpass1");
        LoginActivity login = launch();
        type(login, R.id.edt_login_username, tel);
        click(login, R.id.tv_forgetPwd);
        GetPwdActivity reset = follow(login, GetPwdActivity.class);
        click(reset, R.id.tv_getcode);
        // Both conditions must hold: the store has a code and the app showed its sent toast.
        waitFor(() -> server().lastCode(tel) != null && "验证码已发送".equals(lastToast()));
        type(reset, R.id.edt_code, server().lastCode(tel));
        type(reset, R.id.edt_regist_password, "newpass2");
        click(reset, R.id.btn_submit);
        // The reset screen closes itself once the server accepts the new password.
        waitFor(reset::isFinishing);
        assertEquals("密码已重置", lastToast());
        synchronized (server().store()) {
            assertEquals("newpass2", server().store().userByTel(tel).pwd);
        }
        // The same login screen accepts the new password afterwards.
        signInAt(login, tel, "newpass2");
    }

    /** A WeChat user binds a phone number; the personal tab then shows it and the password row. */
    @Test
    public void bindPhoneFromThePersonalTab() {
        // launch() first brings the app to the login screen, where the WeChat sign-in then
        // happens.
        launch();
        ActivityController<MainActivity> home = wechatSignsIn("code-bindphone");
        View tab = personalTab(home.get());
        // A user with no phone sees the bind button, and the password row stays hidden.
        assertTrue(tab.findViewById(R.id.tv_tel_btn).isShown());
        assertFalse(tab.findViewById(R.id.rl_psw_update).isShown());
        tab.findViewById(R.id.tv_tel_btn).performClick();
        BindTelActivity bind = follow(home.get(), BindTelActivity.class);
        String tel = newPhone();
        type(bind, R.id.edt_utel, tel);
        click(bind, R.id.tv_getcode);
        waitFor(() -> server().lastCode(tel) != null && "验证码已发送".equals(lastToast()));
        type(bind, R.id.edt_code, server().lastCode(tel));
        type(bind, R.id.edt_regist_password, "bindpass");
        click(bind, R.id.btn_submit);
        waitFor(bind::isFinishing);
        // Pause and resume so the tab shows the updated user before it is read.
        home.pause().resume();
        assertEquals(tel, text(tab, R.id.tv_tel));
        assertTrue(tab.findViewById(R.id.rl_psw_update).isShown());
        synchronized (server().store()) {
            Store.User user = server().store().userByTel(tel);
            assertEquals("bindpass", user.pwd);
            // The bound phone record carries the signed-in user's WeChat id, so the two are one
            // account.
            assertEquals(App.localUser.getWxid(), user.wxid);
        }
    }

    /** Change the password from the personal tab. */
    @Test
    public void changePassword() {
        String tel = newPhone();
        // home registers with secret12 and signs in, so secret12 is the current password typed
        // below.
        MainActivity main = home(tel).get();
        personalTab(main).findViewById(R.id.rl_psw_update).performClick();
        UpPwdActivity change = follow(main, UpPwdActivity.class);
        type(change, R.id.edt_password_1, "secret12");
        type(change, R.id.edt_password_2, "changed9");
        click(change, R.id.btn_submit);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", lastToast());
        synchronized (server().store()) {
            assertEquals("changed9", server().store().userByTel(tel).pwd);
        }
    }

    /** QQ and Weibo binding end in the SDKs' failure, WeChat binds through its callback and unbinds. */
    @Test
    public void bindAndUnbindThirdPartyAccounts() {
        String tel = newPhone();
        ActivityController<MainActivity> home = home(tel);
        View tab = personalTab(home.get());
        // tap idles the looper, so each toast is shown before lastToast reads it.
        tap(tab, R.id.tv_weixin_btn);
        assertEquals("您还未安装微信客户端", lastToast());
        tap(tab, R.id.tv_qq_btn);
        assertEquals("登录失败", lastToast());
        // QQ and Weibo fail with the same text, so the reset proves the second toast really
        // appeared.
        ShadowToast.reset();
        tap(tab, R.id.tv_weibo_btn);
        assertEquals("登录失败", lastToast());

        // The state value bind sends this response to binding rather than to sign-in.
        WXEntryActivity wx = wechatCallsBack("bind", "code-bind");
        waitFor(wx::isFinishing);
        home.pause().resume();
        String wxname = text(tab, R.id.tv_weixin);
        // The name the store gave this WeChat account must start with the prefix checked here.
        assertTrue(wxname.startsWith("微信用户"));
        synchronized (server().store()) {
            assertEquals(wxname, server().store().userByTel(tel).wxname);
        }

        tap(tab, R.id.tv_weixin);
        // Confirms the unbind alert.
        tapText(home.get(), "确定");
        waitFor(() -> "解绑成功".equals(lastToast()));
        assertTrue(tab.findViewById(R.id.tv_weixin_btn).isShown());
        synchronized (server().store()) {
            // After unbinding, the store holds an empty string rather than the old WeChat id.
            assertEquals("", server().store().userByTel(tel).wxid);
            // Changing the stored token makes the app's token stale, so the next bind must be
            // refused.
            server().store().userByTel(tel).token = "signed-in-elsewhere";
        }
        WXEntryActivity stale = wechatCallsBack("bind", "code-bind-again");
        waitFor(stale::isFinishing);
        assertEquals("请先登录", lastToast());
        // The refused bind sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    /** Change the avatar: picture popup → gallery → square crop → uploadImg.php; the new picture shows. */
    @Test
    @Config(shadows = FileImageDecoder.class)
    public void changeAvatarFromTheGallery() throws IOException {
        String tel = newPhone();
        MainActivity main = home(tel).get();
        View tab = personalTab(main);
        tap(tab, R.id.cim_personal_pic);
        // The first tap only asks for storage and camera. The test grants both, feeds the result
        // back, then taps again to get the popup.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tap(tab, R.id.cim_personal_pic);
        // The picture popup is the latest PopupWindow the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), R.id.tv_pop_local);

        // The gallery pick comes first, and it is answered with a 48×32 PNG written under external
        // storage.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/glass.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The app then asks for a crop. CropImageActivity runs for real on that intent, and its
        // result code and intent are passed back to main.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> "上传成功".equals(lastToast()));
        // The cropped file's bytes must be what the store saved under the header's last path
        // segment; for example, a header ending /up/a.png gives the key a.png.
        byte[] cropped = Files.readAllBytes(new File(PicPopupWindow.getCropPhotoPath()).toPath());
        synchronized (server().store()) {
            String header = server().store().userByTel(tel).header;
            assertEquals(header, App.localUser.getU_header());
            assertArrayEquals(cropped, server().store().images.get(header.substring(header.lastIndexOf('/') + 1)));
        }
        ImageView avatar = tab.findViewById(R.id.cim_personal_pic);
        // The avatar counts as shown once ImageLoader's memory cache holds a bitmap for the new
        // header and the view draws that exact bitmap.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
                App.localUser.getU_header(), ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) avatar.getDrawable()).getBitmap()));
    }

    /** Log out from the personal tab back to the login screen. */
    @Test
    public void logOut() {
        MainActivity main = home(newPhone()).get();
        tap(personalTab(main), R.id.tv_exit);
        tapText(main, "确定");
        // Logging out finishes MainActivity and opens the login screen, which shows the try option
        // again.
        assertTrue(main.isFinishing());
        LoginActivity login = follow(main, LoginActivity.class);
        assertFalse(UserPref.getPref().getNewUsedLogin());
        // With localUser null and the saved flag false, no part of the session remains in the app.
        assertNull(App.localUser);
        assertTrue(login.findViewById(R.id.layout_try).isShown());
    }

    /** Send feedback. */
    @Test
    public void sendFeedback() {
        MainActivity main = home(newPhone()).get();
        tap(personalTab(main), R.id.rl_problem);
        ProblemActivity problem = follow(main, ProblemActivity.class);
        type(problem, R.id.edt_problem, "请增加导出功能");
        type(problem, R.id.edt_construct, "me@example.com");
        click(problem, R.id.btn_submit);
        waitFor(problem::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        synchronized (server().store()) {
            // The newest feedback is the last list entry, and it must carry the user's id and both
            // typed fields.
            Store.Feedback last = server().store().feedback.get(server().store().feedback.size() - 1);
            assertEquals(App.localUser.getU_id(), last.uid);
            assertEquals("请增加导出功能", last.content);
            assertEquals("me@example.com", last.connection);
        }
    }

    /** Recommend the app: WeChat (not installed) gives its message, Weibo/QQ/QZone go through the share activities. */
    @Test
    public void recommendTheApp() {
        MainActivity main = home(newPhone()).get();
        View tab = personalTab(main);
        // Both WeChat targets report that WeChat is missing, and the reset lets the second toast
        // be checked on its own.
        share(tab, R.id.imv_shared_wx);
        assertEquals("您没有安装微信,请您安装微信后分享", lastToast());
        ShadowToast.reset();
        share(tab, R.id.imv_shared_pyq);
        assertEquals("您没有安装微信,请您安装微信后分享", lastToast());

        share(tab, R.id.imv_shared_weibo);
        // Weibo receives the app's description as the desc extra, and its share activity has
        // already finished.
        WBSharedHelper weibo = follow(main, WBSharedHelper.class);
        assertEquals("红酒管家 - 您的私人掌上虚拟酒窖，实时查询及管理您的藏酒。", weibo.getIntent().getStringExtra("desc"));
        assertTrue(weibo.isFinishing());
        share(tab, R.id.imv_shared_qq);
        // The QQ and QZone share activities finish with a failure toast.
        assertTrue(follow(main, QQShareHelper.class).isFinishing());
        assertEquals("分享失败", lastToast());
        ShadowToast.reset();
        share(tab, R.id.imv_shared_qzone);
        assertTrue(follow(main, QZoneShareHelper.class).isFinishing());
        assertEquals("分享失败", lastToast());
        // view_show_gray is hidden again after the last share.
        assertFalse(tab.findViewById(R.id.view_show_gray).isShown());
    }

    /**
     * Robolectric's legacy graphics cannot decode a picture from a file descriptor on SDK 31+
     * (ImageView.setImageURI of a content Uri): read it as a stream, as it does for streams.
     */
    @Implements(value = ImageDecoder.class, minSdk = 31)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source src) {
            // The descriptor is wrapped in a stream and decoded through the input-stream path with
            // an 8 KiB buffer.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    // ------------------------------------------------------------------ steps

    /** From the launcher: the guide on the first run, then the login screen. */
    static LoginActivity launch() {
        // setup() runs create, start and resume. follow then builds each next screen from the
        // intent the previous one started.
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        NewbieGuideActivity guide = follow(splash, NewbieGuideActivity.class);
        click(guide, R.id.tv_close);
        // Closing the guide returns to Splash_Activity, which then opens LoginActivity.
        return follow(follow(guide, Splash_Activity.class), LoginActivity.class);
    }

    /** A registered phone user signs in from the launcher. */
    static ActivityController<MainActivity> home(String tel) {
        // Every caller can rely on secret12 being this account's password.
        registerUser(tel, "secret12");
        return signInAt(launch(), tel, "secret12");
    }

    private static ActivityController<MainActivity> signInAt(LoginActivity login, String tel, String pwd) {
        type(login, R.id.edt_login_username, tel);
        type(login, R.id.edt_login_password, pwd);
        click(login, R.id.btn_login);
        // Signing in is asynchronous, so the test waits until an activity has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }

    /** Like follow, but keeps the controller so the screen can be resumed when the user comes back. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Keeping the controller lets callers pause, resume, recreate or close the screen later.
        return Robolectric.buildActivity(expected, next).setup();
    }

    static View personalTab(MainActivity main) {
        // The fourth tab is clicked before mFragment4's view is read.
        click(main, R.id.ll_bottom_tab4);
        return fragmentView(main, "mFragment4");
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling runs posted work, such as toasts and dialogs, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text (an alert's button). */
    private static void tapText(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match, and an empty result throws IndexOutOfBoundsException.
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the share popup from the personal tab and taps one of its targets. */
    private static void share(View tab, int target) {
        tap(tab, R.id.rl_friends);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be open before the tap and closed after it.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    /**
     * WeChat, after the user allowed the sign-in or binding, calls back the app's WXEntryActivity with a
     * SendAuth response, sent through the opensdk's own message channel.
     */
    private static WXEntryActivity wechatCallsBack(String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The response is addressed to this app's own package.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=" + code;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // send starts an activity that Robolectric records rather than runs, so the intent is read
        // back and WXEntryActivity is built from it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** WeChat signs the user in from the login screen (the test stands in for the WeChat app). */
    static ActivityController<MainActivity> wechatSignsIn(String code) {
        WXEntryActivity wx = wechatCallsBack("login", code);
        // The entry activity handles the response asynchronously, so the test waits until it
        // starts MainActivity.
        waitFor(() -> shadowOf(wx).peekNextStartedActivity() != null);
        return open(wx, MainActivity.class);
    }

    private static void assertLoginGate(MainActivity main, View button) {
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so an intent without the extra fails this assert.
        assertTrue(next.getBooleanExtra("logic", false));
    }

    private static int users() {
        // The store is read under its own lock, like every other store access here.
        synchronized (server().store()) {
            return server().store().users.size();
        }
    }

    private static View fragmentView(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        // If no fragment has this tag, this throws NullPointerException and fails the test.
        return fragment.getView();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
