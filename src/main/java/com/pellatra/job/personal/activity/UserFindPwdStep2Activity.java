/*
 * The second step of password recovery. It shows the phone number passed from step one, runs a
 * 60-second countdown on the resend button, and submits the code together with a new password.
 * initData starts the timer as soon as the screen opens, because step one has just sent a code. A
 * successful reset shows a toast and reopens the login screen with the phone number and clear-top,
 * and onDestroy cancels the timer so its ticks stop touching the button once the screen is gone.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.parse.VerifCodeEnum;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_findpwd_step2)
public class UserFindPwdStep2Activity extends BaseActivity implements
        HttpMethod.CommonApiCallback, HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.authcode_phone)
    private TextView authcode_phone;
    private String phone;

    @ViewInject(R.id.user_authcode)
    private ClearEditText user_authcode;

    @ViewInject(R.id.user_password)
    private ClearEditText user_password;

    @ViewInject(R.id.user_password_again)
    private ClearEditText user_password_again;

    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;

    /**
     * Read only once, when the timer field is built, so changing it later does not change the
     * countdown; 60 gives 60000 ms with a tick every 1000 ms.
     */
    private int enableSecond = 60;
    private CountDownTimer timer = new CountDownTimer(enableSecond * 1000,
            1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished / 1000 truncates, so 59400 ms shows 59; every tick also keeps
            // the button disabled.
            String authCodeTime = StringUtils.doFormat(
                    UserFindPwdStep2Activity.this, R.string.uc_getcode_timer,
                    String.valueOf(millisUntilFinished / 1000));
            get_authcode_btn.setText(authCodeTime);
            get_authcode_btn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // The button is re-enabled only when the full countdown ends, which allows another
            // request.
            get_authcode_btn.setEnabled(true);
            get_authcode_btn.setText("获取验证码");
        }
    };


    //开始
    public static void doStartActivity(Activity context, String phone) {
        Intent intent = new Intent(context, UserFindPwdStep2Activity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        phone = this.getIntent().getStringExtra("phone");
        authcode_phone.setText(phone);
        title_bar.setTitleNameWithLeftFinish(this, "重设密码");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0,null);
    }

    @Override
    public void initData() {
        timer.start();
    }

    @Event({ R.id.get_authcode_btn,R.id.submit_btn})
    private void doClickEvent(View v) {
        // Hides the keyboard attached to the password field before either action runs.
        DeviceUtil.hideSystemKeyBoard(this,user_password);
        switch (v.getId()) {
            case R.id.get_authcode_btn: //重新获取验证码
                // Asks for a new code; restarting the same timer resets the countdown to the full
                // 60 seconds.
                HttpMethod.doGetVerifCode(this, phone, VerifCodeEnum.Pwd);
                timer.start();
                break;
            case R.id.submit_btn://提交
                // The checks run in order: code, password, confirmation, then match. The first one
                // that fails shows its toast and breaks out, so each press shows at most one
                // message.
                String authcode = user_authcode.getText().toString();
                if (TextUtils.isEmpty(authcode)) {
                    ToastUtil.showToast("请输入验证码");
                    break;
                }

                String password = user_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                    break;
                }

                String password2 = user_password_again.getText().toString();
                if (TextUtils.isEmpty(password2)) {
                    ToastUtil.showToast("请输入确认密码");
                    break;
                }

                // The comparison is exact with no trimming, so a trailing space counts as a
                // difference.
                if (!password.equals(password2)) {
                    ToastUtil.showToast("两次输入的密码不一致！");
                    break;
                }

                HttpMethod.doResetPassword(this, phone, authcode, password);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the phone on so the login screen can fill its phone field with it; the clear-top
     * start also finishes this screen.
     */
    @Override
    public void success(String apiName) {
        ToastUtil.showToast("重置密码成功，请重新登录");
        UserLoginActivity.doStartActivityWithClearTop(this,phone);
    }

    /**
     * The new code is on its way; the countdown already runs.
     */
    @Override
    public void success(String apiName, Object retModel) {
    }

    @Override
    public void failure(String apiName,String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
