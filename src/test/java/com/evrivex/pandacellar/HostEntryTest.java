/*
 * Checks the entry points that outside hosts start rather than the user: JPush broadcasts and
 * JPush's PushService, WeChat's callback activity WXEntryActivity, and the QQ, QZone and Weibo
 * share activities. broadcast sends an intent with the app's package as category, idles the main
 * looper so the receiver runs, and returns the activity it started. fromWeChat lets the WeChat
 * opensdk's MMessageActV2 build and send the response intent, then builds WXEntryActivity from it.
 * The bind test also signs a user in against the stub server and checks the store afterwards.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.share.QQShareHelper;
import com.evrivex.pandacellar.share.QZoneShareHelper;
import com.evrivex.pandacellar.share.WBSharedHelper;
import com.evrivex.pandacellar.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cellarstub.Store;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

/** What hosts start: JPush's broadcasts and service, WeChat's callback activity and the share activities. */
@RunWith(RobolectricTestRunner.class)
public class HostEntryTest extends AppTestBase {

    @Test
    public void jpushOpenedNotificationAndCustomMessageBringUpMainActivity() {
        // App.onCreate has run its JPush set-up (init, notification builder 1) before any test body.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // A received custom message and an opened notification must each start MainActivity in a
        // new task, clearing the activities above it.
        for (String action : new String[]{JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            Intent next = broadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        }
        // Registration, a received notification and a connection change must start no activity.
        assertNull(broadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a")));
        assertNull(broadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)));
        assertNull(broadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true)));
    }

    @Test
    public void pushServiceStartsAndBindsWithoutPushCore() {
        Intent intent = new Intent("cn.jpush.android.intent.REGISTER").putExtra("key", "value");
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class, intent).create();
        PushService service = controller.get();
        // Started directly with a register intent, the service asks to be restarted (START_STICKY)
        // and refuses binding with a null binder.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        assertNull(service.onBind(intent));
        controller.unbind().destroy();
    }

    @Test
    public void weChatShareResponsesToastTheirResult() {
        // Each error code maps to the toast at the same index; ERR_UNSUPPORT stands for any code
        // without its own message.
        String[] toasts = {"发送成功", "发送取消", "发送被拒绝", "发送未知"};
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_UNSUPPORT};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            WXEntryActivity entry = fromWeChat(resp);
            assertEquals(toasts[i], lastToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void weChatBindResponseBindsWeChat() {
        String tel = newPhone();
        registerUser(tel, "secret12");
        signIn(tel, "secret12");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode-" + tel;
        // The "bind" state marks this login response as a request to bind WeChat to the signed-in
        // account.
        resp.state = "bind";
        WXEntryActivity entry = fromWeChat(resp);
        assertEquals("授权成功", lastToast());
        waitFor(entry::isFinishing);
        Store s = server().store();
        synchronized (s) {
            Store.User u = s.userByTel(tel);
            // The server stores a WeChat id and name for the account, and the app's local user
            // picks up the same name.
            assertTrue(u.wxid.startsWith("o"));
            assertTrue(u.wxname.startsWith("微信用户"));
            assertEquals(u.wxname, App.localUser.getWxname());
        }
    }

    @Test
    public void shareActivitiesHandTheShareOnAndFinish() {
        for (Class<? extends Activity> helper : new Class[]{QQShareHelper.class, QZoneShareHelper.class, WBSharedHelper.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), helper).putExtra("title", "红酒管家")
                    .putExtra("desc", "您的私人掌上虚拟酒窖").putExtra("imgUrl", "https://www.wine-cellar.example/logo.png")
                    .putExtra("link", "https://www.wine-cellar.example/wine/share.php");
            Activity activity = Robolectric.buildActivity(helper, intent).setup().get();
            assertTrue(activity.isFinishing());
            // QQ and QZone toast a failure here and Weibo does not; all three must finish after
            // handing the share on.
            if (helper != WBSharedHelper.class) {
                assertEquals("分享失败", lastToast());
            }
        }
    }

    /** Sends a JPush broadcast as the SDK does and returns the activity it started, or null. */
    private static Intent broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        // Idling the main looper delivers the broadcast before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens WXEntryActivity with the intent WeChat's opensdk channel sends back to the app. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        // send must succeed; the intent it starts is then used to build WXEntryActivity as if
        // WeChat had opened it.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
