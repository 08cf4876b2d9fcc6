/*
 * Walks through the login, register, password-reset, phone-binding, password-change and feedback
 * screens as a user reaches them. On each screen it enters invalid values and taps the submit or
 * get-code button. Every case goes through check, which types the listed fields, taps, and asserts
 * the expected toast, zero calls(), a hidden waiting view and a screen still open. Register, reset
 * and bind share codeChecks because they ask for the same phone, code and password rules and
 * differ only in field and button ids.
 */
package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.personal.BindTelActivity;
import com.evrivex.pandacellar.personal.GetPwdActivity;
import com.evrivex.pandacellar.personal.LoginActivity;
import com.evrivex.pandacellar.personal.ProblemActivity;
import com.evrivex.pandacellar.personal.RegistActivity;
import com.evrivex.pandacellar.personal.UpPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every field check of the account screens shows its message and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest extends AppTestBase {

    @Test
    public void everyFieldCheckShowsItsMessageAndSendsNothing() {
        LoginActivity login = AccountJobsTest.launch();
        // Fields keep their text between checks, so each later check retypes only the fields it
        // changes. For example, the password checks rely on the phone typed one line earlier.
        int phone = R.id.edt_login_username, pwd = R.id.edt_login_password;
        check(login, R.id.btn_login, "请输入手机号！", phone, "");
        // Seven digits fill the field but are not a valid number, so the second rule fires.
        check(login, R.id.btn_login, "请输入正确的手机号", phone, "1370000");
        check(login, R.id.btn_login, "请输入密码！", phone, "13700000000", pwd, "");
        check(login, R.id.btn_login, "请输入6-16位密码", pwd, "12345");

        click(login, R.id.tv_regist);
        codeChecks(follow(login, RegistActivity.class), R.id.edt_regist_utel, R.id.edt_regist_code, R.id.btn_regist);
        click(login, R.id.tv_forgetPwd);
        codeChecks(follow(login, GetPwdActivity.class), R.id.edt_utel, R.id.edt_code, R.id.btn_submit);

        MainActivity main = AccountJobsTest.wechatSignsIn("code-checks").get(); // a user without a phone
        // follow reads the next activity that main started, so each row tap must come right before
        // its own follow.
        AccountJobsTest.personalTab(main).findViewById(R.id.tv_tel_btn).performClick();
        codeChecks(follow(main, BindTelActivity.class), R.id.edt_utel, R.id.edt_code, R.id.btn_submit);

        AccountJobsTest.personalTab(main).findViewById(R.id.rl_psw_update).performClick();
        UpPwdActivity change = follow(main, UpPwdActivity.class);
        // Each check fills both fields, so only the empty one can cause the message.
        check(change, R.id.btn_submit, "请输入原密码", R.id.edt_password_1, "", R.id.edt_password_2, "changed9");
        check(change, R.id.btn_submit, "请输入现密码", R.id.edt_password_1, "secret12", R.id.edt_password_2, "");

        AccountJobsTest.personalTab(main).findViewById(R.id.rl_problem).performClick();
        ProblemActivity problem = follow(main, ProblemActivity.class);
        // A lone space in the feedback text is expected to count as no feedback.
        check(problem, R.id.btn_submit, "请输入意见或建议", R.id.edt_problem, " ", R.id.edt_construct, "me@example.com");
        check(problem, R.id.btn_submit, "请输入联系方式", R.id.edt_problem, "好用", R.id.edt_construct, "");
    }

    /** The phone, SMS code and password checks that registering, resetting and binding share. */
    private static void codeChecks(Activity screen, int phone, int code, int submit) {
        // All three screens share this password field id.
        int pwd = R.id.edt_regist_password;
        check(screen, R.id.tv_getcode, "请输入手机号！", phone, "");
        // Eleven digits starting with 2 are refused by the get-code button.
        check(screen, R.id.tv_getcode, "请输入正确的手机号！", phone, "23700000000");
        // An empty phone is refused on submit even when the code and password are filled.
        check(screen, submit, "请输入手机号！", phone, "", code, "123456", pwd, "secret12");
        // Ten digits are too short. Submit's message differs from get-code's by the missing final
        // exclamation mark.
        check(screen, submit, "请输入正确的手机号", phone, "1370000000");
        check(screen, submit, "请输入验证码", phone, "13700000000", code, "");
        check(screen, submit, "手机号已更改，请重新获取验证码", code, "123456"); // no code asked for this number
        // Once a fresh number has had a real code request, the phone and code rules pass, which
        // leaves the password rules to test.
        type(screen, phone, newPhone());
        click(screen, R.id.tv_getcode);
        // Waits until the code request has ended before the next check runs on this screen.
        waitFor(() -> !screen.findViewById(R.id.waiting_view).isShown());
        check(screen, submit, "请输入密码", pwd, "");
        // Five characters are one below the minimum named in the message.
        check(screen, submit, "密码错误，密码应为6-20位", pwd, "12345");
    }

    /** Types the given field values, taps the button, and expects the message with no request sent. */
    private static void check(Activity screen, int button, String message, Object... fields) {
        settle();
        // fields alternates id and value. For example, (phone, "", pwd, "x") types two fields, and
        // an odd length fails on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            type(screen, (Integer) fields[i], (String) fields[i + 1]);
        }
        click(screen, button);
        assertEquals(message, lastToast());
        // A count of zero shows the rule stopped the tap before any request was made.
        assertEquals(0, calls());
        assertFalse(screen.findViewById(R.id.waiting_view).isShown());
        // The screen must still be open so the next check can run on it.
        assertFalse(screen.isFinishing());
    }
}
