/*
 * Walks phone login through LoginActivity and AuthCodeActivity against the test backend. The
 * backend's store keeps each sent SMS code in notes under "sms:" plus the phone number, so tests
 * can type the real code or a different one. The tests cover the whole path from the Me tab to a
 * signed-in user, and the refusals for an invalid number, a wrong code and a missing QQ app. They
 * also check that garbled or error answers to the SMS and login requests leave the screen ready
 * for another try.
 */
package com.mivivik.cordova.oldui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.backend.Backend;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    /** Opens the SMS-code screen for phone the way LoginActivity does and waits for the code the stand-in sent. */
    private AuthCodeActivity codeScreen(String phone) throws Exception {
        // These are the same mobile and loginType "4" extras that the login test asserts
        // LoginActivity sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthCodeActivity.class)
                .putExtra("mobile", phone).putExtra("loginType", "4");
        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, intent).setup().get();
        // Waits both for the backend to record the code and for the countdown to show, so the
        // screen has finished its send step.
        waitFor(() -> backend.store.notes.containsKey("sms:" + phone)
                && ((TextView) auth.findViewById(R.id.auth_code_timer)).getVisibility() == View.VISIBLE);
        return auth;
    }

    @Test
    public void logsInWithPhoneAndSmsCodeAndTheMeTabShowsTheUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        waitFor(() -> main.findViewById(R.id.me_head_name) != null);
        // The same view is read again after login, so the Me tab must update in place without
        // being rebuilt.
        TextView name = main.findViewById(R.id.me_head_name);
        assertEquals("未登录", name.getText().toString());

        main.findViewById(R.id.my_headback).performClick();
        Intent toLogin = started(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_input_number)).setText("13900139000");
        assertTrue(login.findViewById(R.id.login_send_number).isEnabled());
        login.findViewById(R.id.login_send_number).performClick();
        Intent toCode = started(login);
        assertEquals("13900139000", toCode.getStringExtra("mobile"));
        assertEquals("4", toCode.getStringExtra("loginType"));

        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, toCode).setup().get();
        waitFor(() -> backend.store.notes.containsKey("sms:13900139000"));
        ((EditText) auth.findViewById(R.id.authcode_input_number)).setText(backend.store.notes.get("sms:13900139000"));
        auth.findViewById(R.id.auth_code_send_number).performClick();
        // The code screen finishing is the sign of a successful login.
        waitFor(() -> auth.isFinishing());

        assertEquals("阿杰", name.getText().toString());
        // Signing in as 阿杰 (user 2) stores the token "tok-2" and registers a voip token row for
        // user 2.
        assertEquals("tok-2", SharedPreUtils.get("Token", ""));
        assertEquals(2, backend.store.find("voipTokens", "userId", 2).getInt("userId"));
        assertEquals(1, new DotManager().getConversationCount());   // the reply to 阿杰's comment, not read yet
        shot(main, "me-logged-in");
    }

    @Test
    public void anEmptyPhoneAWrongCodeAndACancelledThirdPartySignInAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View send = login.findViewById(R.id.login_send_number);
        // The button is disabled while the number is empty. An 11-digit number starting with 128
        // still leaves it disabled.
        assertFalse(send.isEnabled());
        ((EditText) login.findViewById(R.id.login_input_number)).setText("12800138000");
        assertFalse(send.isEnabled());
        shot(login, "login");
        login.findViewById(R.id.weibo_login).performClick();
        login.findViewById(R.id.qq_login).performClick();
        // Neither the Weibo nor the QQ tap may leave the screen. The QQ tap only shows a toast
        // asking for the app.
        waitFor(() -> "请安装最新版QQ应用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_third_login_layout).getVisibility());

        AuthCodeActivity auth = codeScreen("13800138000");
        EditText code = auth.findViewById(R.id.authcode_input_number);
        code.setText("12");
        // A two-digit code keeps the submit button disabled.
        assertFalse(auth.findViewById(R.id.auth_code_send_number).isEnabled());
        String sent = backend.store.notes.get("sms:13800138000");
        // Picks whichever of the two six-digit codes differs from the one sent, so the typed code
        // is always wrong.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        auth.findViewById(R.id.auth_code_send_number).performClick();
        waitFor(() -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());
        assertEquals("", SharedPreUtils.get("Token", ""));
        shot(auth, "authcode");
    }

    @Test
    public void aGarbledAnswerToTheSmsRequestLetsTheUserAskForANewCode() throws Exception {
        // The SMS request gets an HTML page instead of JSON.
        backend.on("GET", "/user/auth/v1/sendAuthSMS", r -> "<html>502 Bad Gateway</html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthCodeActivity.class)
                .putExtra("mobile", "13800138000").putExtra("loginType", "4");
        AuthCodeActivity auth = Robolectric.buildActivity(AuthCodeActivity.class, intent).setup().get();
        waitFor(() -> "网络连接出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the garbled answer, the resend button is enabled and the loading image is hidden,
        // so a new code can be asked for.
        assertTrue(auth.findViewById(R.id.auth_code_timer_but).isEnabled());
        assertEquals(View.GONE, auth.findViewById(R.id.login_loading_img).getVisibility());
    }

    @Test
    public void aGarbledOrUnknownAnswerToTheLoginTellsTheUserToTryAgain() throws Exception {
        AuthCodeActivity auth = codeScreen("13800138000");
        AtomicInteger logins = new AtomicInteger();
        // The first login answer is an HTML page and each later one is a 503 failure. The counter
        // shows how many login requests were made.
        backend.on("GET", "/user/auth/v1/mobileLogin", r ->
                logins.incrementAndGet() == 1 ? "<html>502 Bad Gateway</html>" : Backend.fail(503, "服务繁忙"));
        ((EditText) auth.findViewById(R.id.authcode_input_number)).setText(backend.store.notes.get("sms:13800138000"));
        auth.findViewById(R.id.auth_code_send_number).performClick();
        waitFor(() -> "网络连接出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        auth.findViewById(R.id.auth_code_send_number).performClick();
        // Both answers must produce the same toast. Two requests are sent, the screen stays open
        // and no token is stored.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络连接出错，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(2, logins.get());
        assertFalse(auth.isFinishing());
        assertEquals("", SharedPreUtils.get("Token", ""));
    }
}
