/*
 * Walks the account screens under SettingActivity through Robolectric against the test backend:
 * changing the password, logging out, adding a phone and password to a QQ-only account, and
 * binding and unbinding QQ on the bind screen. Each flow checks both the toast and the screen that
 * follows, taking the next started activity with follow, and then shows the change took effect by
 * logging in again. The bind test chains its cases on one account, so each case relies on the
 * bound or unbound state the one before it left.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Switch;

import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.SettingAccountAddPhone1Activity;
import com.pellatra.job.personal.activity.SettingAccountAddPhone2Activity;
import com.pellatra.job.personal.activity.SettingAccountChangePswActivity;
import com.pellatra.job.personal.activity.SettingActivity;
import com.pellatra.job.personal.activity.SettingBindThirdActivity;
import com.pellatra.job.personal.activity.UserLoginActivity;
import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account screens (change password, log out, add a phone) and binding and unbinding QQ. */
public class SettingAccountTest extends AppTestBase {

    @Test
    public void changePasswordThenLogInAgain() {
        login("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // For a phone account the account row opens the change-password screen.
        tap(settings, R.id.account_layout);
        SettingAccountChangePswActivity screen = follow();
        // The empty-old-password and mismatched-entry checks give their toasts with no wait, so
        // both are decided on the screen before anything is sent.
        assertEquals("请输入原密码", changePassword(screen, "", "abc111", "abc111"));
        assertEquals("新密码输入不一致", changePassword(screen, "123456", "abc111", "abc112"));
        // A valid change ends the session and opens the login screen with the phone already filled
        // in.
        changePassword(screen, "123456", "abc111", "abc111");

        UserLoginActivity login = follow();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", text(login, R.id.user_phone));
        // The old password is now refused, and the new one reaches the main screen.
        logInOn(login, "123456");
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        logInOn(login, "abc111");
        assertTrue(follow() instanceof MainActivity);
    }

    @Test
    public void logOutAfterConfirmation() {
        login("13800000002", "123456");
        Activity screen = Robolectric.buildActivity(SettingAccountChangePswActivity.class).setup().get();
        // Logging out asks first; cancelling closes the dialog and keeps the stored user.
        tap(screen, R.id.login_out_btn);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView()).contains("确认要注销当前账号吗？"));
        clickText(prompt, "取消");
        assertFalse(prompt.isShowing());
        assertNotNull(StorageUtil.doGetUser());

        tap(screen, R.id.login_out_btn);
        // Confirming clears the stored user and opens login with the phone kept for the next
        // sign-in.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        UserLoginActivity login = follow();
        assertEquals("13800000002", text(login, R.id.user_phone));
        assertNull(StorageUtil.doGetUser());
    }

    @Test
    public void addPhoneToQqAccountThenLogInWithIt() {
        thirdLogin("qq-phone-22", "QQ", "token-22");
        String qqUserId = StorageUtil.doGetUser().userId;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Signed in only through QQ, the account row opens the add-phone screens instead of the
        // password change.
        tap(settings, R.id.account_layout);
        SettingAccountAddPhone1Activity add1 = follow();
        tap(add1, R.id.add_btn);
        SettingAccountAddPhone2Activity add2 = follow();
        // A phone already used by another account is refused when the code is requested.
        setText(add2, R.id.user_phone, "13800000001");
        tap(add2, R.id.get_authcode_btn);
        waitUntil(() -> "抱歉,该手机号码已被注册或已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        setText(add2, R.id.user_phone, "13900000022");
        tap(add2, R.id.get_authcode_btn);
        waitUntil(() -> "正在获取验证码...".equals(ShadowToast.getTextOfLatestToast()));
        // Commit checks that a code was typed before sending; a wrong code is then refused by the
        // server, and server.lastCode gives the code it actually sent.
        setText(add2, R.id.user_password, "pw2222");
        tap(add2, R.id.commit_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        setText(add2, R.id.user_authcode, "1");
        tap(add2, R.id.commit_btn);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        setText(add2, R.id.user_authcode, server.lastCode("13900000022"));
        tap(add2, R.id.commit_btn);

        // Binding ends the session; login opens with the new phone, and signing in with it returns
        // the same user id as the QQ account.
        UserLoginActivity login = follow();
        assertEquals("绑定成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000022", text(login, R.id.user_phone));
        logInOn(login, "pw2222");
        assertTrue(follow() instanceof MainActivity);
        assertEquals(qqUserId, StorageUtil.doGetUser().userId);
    }

    @Test
    public void bindAndUnbindQq() throws Exception {
        login("13800000002", "123456");
        Activity screen = Robolectric.buildActivity(SettingBindThirdActivity.class).setup().get();
        // The switch reflects the stored third-platform list, so it starts off for this account.
        Switch qq = screen.findViewById(R.id.qq_switch);
        assertFalse(qq.isChecked());
        qq.performClick();
        // Turning the switch on opens the sign-in dialog, and signing in there with a QQ id binds
        // it.
        signIn(ShadowDialog.getLatestDialog(), "qq-bind-23");
        // The screen also toasts 授权成功, before or after the reply: either order is fine.
        waitUntil(() -> ShadowToast.showedToast("绑定成功"));
        assertTrue(qq.isChecked());
        // Logging in by that QQ id now reaches this account, whose nickname is 李姐.
        assertEquals("李姐", thirdLogin("qq-bind-23", "QQ", "token").nickName);

        // A freshly built screen reads the bound state back as on, and tapping it again unbinds.
        screen = Robolectric.buildActivity(SettingBindThirdActivity.class).setup().get();
        qq = screen.findViewById(R.id.qq_switch);
        assertTrue(qq.isChecked());
        qq.performClick();
        waitUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), StorageUtil.getUserThirdPlatform());
        assertFalse(qq.isChecked());
        // After unbinding, signing in by that QQ id leads to a different user, which is why the
        // next bind is refused.
        assertNotEquals("李姐", thirdLogin("qq-bind-23", "QQ", "token").nickName);

        // the account now holds another user: the refused bind leaves QQ unbound and sends no unbind
        login("13800000002", "123456");
        screen = Robolectric.buildActivity(SettingBindThirdActivity.class).setup().get();
        Switch refused = screen.findViewById(R.id.qq_switch);
        // Resetting the toasts lets showedToast look at this case alone.
        ShadowToast.reset();
        refused.performClick();
        Dialog signInDialog = ShadowDialog.getLatestDialog();
        signIn(signInDialog, "qq-bind-23");
        waitUntil(() -> ShadowToast.showedToast("该帐号已绑定其他用户"));
        // The sign-in dialog is still the latest dialog, so the refused bind opened no other one.
        assertSame(signInDialog, ShadowDialog.getLatestDialog());
        assertFalse(ShadowToast.showedToast("绑定成功"));
        assertFalse(refused.isChecked());
        assertEquals(List.of(), StorageUtil.getUserThirdPlatform());

        // a cancelled sign-in turns the switch off again
        refused.performClick();
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertFalse(refused.isChecked());

        // an unbind refused (the session is gone with a restart) turns it on again with no new sign-in
        refused.performClick();
        signIn(ShadowDialog.getLatestDialog(), "qq-bind-23b");
        waitUntil(() -> ShadowToast.showedToast("绑定成功"));
        // restartServer drops the backend session, so the next request from this screen is
        // answered as not logged in.
        restartServer();
        signInDialog = ShadowDialog.getLatestDialog();
        refused.performClick();
        waitUntil(() -> ShadowToast.showedToast("请先登录"));
        // No new sign-in dialog appears and the switch goes back on, since the unbind was refused.
        assertSame(signInDialog, ShadowDialog.getLatestDialog());
        assertTrue(refused.isChecked());
        assertFalse(ShadowToast.showedToast("解绑成功"));
    }

    /**
     * Fills the three fields, commits and returns the latest toast, which is the validation
     * message when a check fails before any request.
     */
    private static String changePassword(Activity screen, String old, String fresh, String again) {
        setText(screen, R.id.old_psw_edt, old);
        setText(screen, R.id.new_psw_edt, fresh);
        setText(screen, R.id.new_psw_again_edt, again);
        tap(screen, R.id.commit_btn);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Only the password is typed; the phone is the one the login screen was opened with.
     */
    private static void logInOn(Activity login, String password) {
        setText(login, R.id.user_password, password);
        tap(login, R.id.login_btn);
    }
}
