/*
 * Exercises the account screens against the test server: splash, password login, registration,
 * password reset and QQ login. Each test builds its first activity with Robolectric, types into
 * fields and taps buttons, then waits for toasts or for the stored user, because server replies
 * arrive later. Results are read from StorageUtil and ShadowToast. The private helpers give every
 * screen the same fill, tap and read-toast sequence. The test that stops the server restarts it in
 * a finally block, so later steps and tests still have it.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.SplashActivity;
import com.pellatra.job.personal.activity.UserFindPwdStep1Activity;
import com.pellatra.job.personal.activity.UserFindPwdStep2Activity;
import com.pellatra.job.personal.activity.UserLoginActivity;
import com.pellatra.job.personal.activity.UserRegisterStep1Activity;
import com.pellatra.job.personal.activity.UserRegisterStep2Activity;
import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start, login, register, reset password, QQ login. */
public class UserAccountTest extends AppTestBase {

    @Test
    public void splashLoadsProvincesThenOpensLoginOrMain() {
        // With no user stored, splash leads to the login screen with an empty phone field. By then
        // the province list is in StorageUtil, and the three named provinces show that it came
        // from the server.
        Robolectric.buildActivity(SplashActivity.class).setup();
        UserLoginActivity login = follow();
        assertEquals("", text(login, R.id.user_phone));
        List<String> provinces = new ArrayList<>();
        StorageUtil.getAddressProvince().forEach(p -> provinces.add(p.getAreaName()));
        assertTrue(provinces.toString(), provinces.containsAll(List.of("江苏省", "广东省", "浙江省")));

        // Once a user is logged in, a second splash run goes to MainActivity instead of the login
        // screen.
        login("13800000001", "123456");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void loginRefusesMistakesThenLogsIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // These three inputs are refused before any request, so submit's returned toast is already
        // the answer. The server's refusals below arrive later and need waitUntil.
        assertEquals("请输入手机号码", submit(login, "", "123456"));
        assertEquals("手机号码格式错误", submit(login, "1380000", "123456"));
        assertEquals("请输入密码", submit(login, "13800000002", ""));
        submit(login, "13800000002", "111111");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "13900000099", "123456");
        waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused login stores a user.
        assertNull(StorageUtil.doGetUser());
        server.stop();
        try {
            submit(login, "13800000002", "123456");
            // With the server stopped the request fails; the test only requires the progress
            // dialog to close.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            startServer();
        }

        submit(login, "13800000002", "123456");
        waitUntil(() -> StorageUtil.doGetUser() != null);
        assertEquals("李姐", StorageUtil.doGetUser().nickName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerOpensLoginWithPhone() {
        Activity step1 = Robolectric.buildActivity(UserRegisterStep1Activity.class).setup().get();
        // An empty phone is refused before any request, and an already registered number is
        // refused by the server. Only the unregistered number opens step 2, with the phone carried
        // over.
        assertEquals("请输入手机号码", askCode(step1, ""));
        askCode(step1, "13800000001");
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        askCode(step1, "13900000003");
        UserRegisterStep2Activity step2 = follow();
        assertEquals("13900000003", text(step2, R.id.authcode_phone));
        setText(step2, R.id.user_password, "abc123");
        tap(step2, R.id.next_btn);
        // Tapping next with the code field still empty only shows a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        askCodeAgain(step2, "13900000003");
        // The code typed is the one the server last issued for this phone, read after asking for a
        // second code.
        setText(step2, R.id.user_authcode, server.lastCode("13900000003"));
        tap(step2, R.id.next_btn);

        UserLoginActivity login = follow();
        // Registration returns to login with the new phone filled in, and the chosen password then
        // logs in.
        assertEquals("恭喜您，注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000003", text(login, R.id.user_phone));
        submit(login, "13900000003", "abc123");
        waitUntil(() -> StorageUtil.doGetUser() != null);
        assertEquals("13900000003", StorageUtil.doGetUser().phone);
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        Activity step1 = Robolectric.buildActivity(UserFindPwdStep1Activity.class).setup().get();
        assertEquals("手机号码格式错误", askCode(step1, "1380000"));
        askCode(step1, "13911112222");
        waitUntil(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        askCode(step1, "13800000003");
        UserFindPwdStep2Activity step2 = follow();
        assertEquals("13800000003", text(step2, R.id.authcode_phone));
        askCodeAgain(step2, "13800000003");
        setText(step2, R.id.user_authcode, server.lastCode("13800000003"));
        setText(step2, R.id.user_password, "newpass1");
        setText(step2, R.id.user_password_again, "newpass2");
        tap(step2, R.id.submit_btn);
        // A mismatched repeat password is refused locally, before any request.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        setText(step2, R.id.user_password_again, "newpass1");
        tap(step2, R.id.submit_btn);

        UserLoginActivity login = follow();
        assertEquals("重置密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful reset also finishes step 1. Afterwards the old password is refused and the
        // new one logs in.
        assertTrue(step1.isFinishing());
        assertEquals("13800000003", text(login, R.id.user_phone));
        submit(login, "13800000003", "654321");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "13800000003", "newpass1");
        waitUntil(() -> StorageUtil.doGetUser() != null);
        assertEquals("王小明", StorageUtil.doGetUser().nickName);
    }

    @Test
    public void qqLoginStoresTheBoundUser() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.qq_login);
        // Cancelling the authorization dialog shows a cancel toast and leaves no dialog showing.
        clickText(ShadowDialog.getLatestDialog(), "取消");
        waitUntil(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        tap(login, R.id.qq_login);
        // Signing in with an openid that belongs to an existing account logs that account in.
        // Storage then records QQ as its third platform and 2 as the login type.
        signIn(ShadowDialog.getLatestDialog(), "qq-openid-0003");
        waitUntil(() -> StorageUtil.doGetUser() != null);
        assertEquals("王小明", StorageUtil.doGetUser().nickName);
        assertEquals(List.of("QQ"), StorageUtil.getUserThirdPlatform());
        assertEquals(2, StorageUtil.getLoginType());
        assertTrue(login.isFinishing());
    }

    // ---- helpers ----

    /** Types phone and password on the login screen, taps login and returns the latest toast. */
    private static String submit(Activity login, String phone, String password) {
        // The toast is read straight after the tap, so it reflects only checks made before any
        // request. For server answers, callers wait on ShadowToast instead.
        setText(login, R.id.user_phone, phone);
        setText(login, R.id.user_password, password);
        tap(login, R.id.login_btn);
        return ShadowToast.getTextOfLatestToast();
    }

    /** After the countdown, the get-code button of step 2 sends a new code to the phone. */
    private static void askCodeAgain(Activity step2, String phone) {
        // The current code is captured first, so the wait can tell when a different one has been
        // issued.
        String first = server.lastCode(phone);
        // Moves the main looper 60 seconds ahead so the countdown ends and the button responds to
        // taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(step2, R.id.get_authcode_btn);
        waitUntil(() -> !first.equals(server.lastCode(phone)));
    }

    private static String askCode(Activity step1, String phone) {
        setText(step1, R.id.user_phone, phone);
        // The returned toast is only the local check's answer; a server reply comes later.
        tap(step1, R.id.get_authcode_btn);
        return ShadowToast.getTextOfLatestToast();
    }
}
