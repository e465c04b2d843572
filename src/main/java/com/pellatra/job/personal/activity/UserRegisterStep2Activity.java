/*
 * Runs the second step of registration: the user enters the code sent to the phone from the first
 * step, plus a password. A 60-second countdown starts when the screen's data is set up and again
 * on each request for a new code; it keeps the code button disabled until it ends. The next button
 * checks that neither field is empty and calls HttpMethod.doUserRegister with this activity as
 * callback. After the register success callback, the activity shows a toast, opens login with the
 * phone number, and closes itself, while failures show the server's message.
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

/**
 * Description 注册输入验证码，设置密码
 */
@ContentView(R.layout.activity_user_register_step2)
public class UserRegisterStep2Activity extends BaseActivity implements HttpMethod.CommonApiCallback,
        HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.authcode_phone)
    private TextView authcode_phone;
    @ViewInject(R.id.user_authcode)
    private ClearEditText user_authcode;
    @ViewInject(R.id.user_password)
    private ClearEditText user_password;
    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;
    private String phone;
    /**
     * Declared above timer on purpose, because field initializers run in the order they are
     * written; if it were moved below, the timer would be built with 0 ms.
     */
    private int enableSecond = 60;

    /**
     * Counts down for enableSecond × 1000 = 60000 ms and ticks once every 1000 ms.
     */
    private CountDownTimer timer = new CountDownTimer(enableSecond * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down by integer division, for example 59800 ms gives 59.
            long second = millisUntilFinished / 1000;
            String authCodeTime = StringUtils.doFormat(UserRegisterStep2Activity.this, R.string.uc_getcode_timer, String.valueOf(second));
            get_authcode_btn.setText(authCodeTime);
            // Disabled on every tick, so a countdown restarted while the button was enabled locks
            // it again.
            get_authcode_btn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_authcode_btn.setEnabled(true);
            get_authcode_btn.setText("获取验证码");
        }
    };

    /**
     * The number goes in the "phone" extra, which initView reads back.
     */
    public static void doStartActivity(Activity context, String phone) {
        Intent intent = new Intent(context, UserRegisterStep2Activity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Read here, before any click can happen, so both buttons send the number from the first
        // step.
        phone = getIntent().getStringExtra("phone");
        title_bar.setTitleNameWithLeftFinish(this, "注册");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);
        authcode_phone.setText(phone);
    }

    @Override
    public void initData() {
        // The first step has already requested a code, so the countdown begins as soon as this
        // screen opens.
        timer.start();
    }

    @Event({R.id.get_authcode_btn, R.id.next_btn})
    private void doClickEvent(View view) {
        // Hides the keyboard that belongs to the password field before acting on either button.
        DeviceUtil.hideSystemKeyBoard(this, user_password);
        switch (view.getId()) {
            case R.id.get_authcode_btn:
                // Asks for a new code and restarts the countdown.
                HttpMethod.doGetVerifCode(this, phone, VerifCodeEnum.Reg);
                timer.start();
                break;
            case R.id.next_btn:
                String authcode = user_authcode.getText().toString();

                // Only emptiness is checked here; any code or password that is not empty goes to
                // the server as typed.
                if (TextUtils.isEmpty(authcode)) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }

                String password = user_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                    return;
                }

                HttpMethod.doUserRegister(this, phone, authcode, password);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName) {
        ToastUtil.showToast("恭喜您，注册成功");
        UserLoginActivity.doStartActivityWithClearTop(this, phone);
        finish();
    }

    /**
     * The new code is on its way; the countdown already runs.
     */
    @Override
    public void success(String apiName, Object retModel) {
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so onTick and onFinish no longer change the button after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
