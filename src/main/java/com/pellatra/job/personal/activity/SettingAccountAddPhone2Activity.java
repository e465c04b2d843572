/*
 * Binds a new phone number to the account in three server steps chained through success:
 * requesting a verification code, checking the entered code, then calling doDealWithRelation with
 * platform "phone", type "bind" and the MD5 of the entered password. verifCodeStatus records the
 * outcome of the last code request and gates the commit button. Phone and password are copied into
 * fields at commit so the later callback can use them. A 60-second CountDownTimer locks the
 * get-code button after each request and is cancelled in onDestroy.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.MD5Util;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.util.ValidateUtil;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.parse.VerifCodeEnum;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定手机号 2
 */
@ContentView(R.layout.activity_account_add_phone_2)
public class SettingAccountAddPhone2Activity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.user_phone)
    private ClearEditText user_phone;    /**用户手机号码*/
    @ViewInject(R.id.user_authcode)
    private ClearEditText user_authcode; /**用户验证码*/
    @ViewInject(R.id.user_password)
    private ClearEditText user_password; /**用户密码*/
    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;     /**获取验证码*/
    @ViewInject(R.id.commit_btn)
    private Button commit_btn;           /**确认绑定*/

    /**
     * 0 means no code has been sent since the last get-code tap, 1 means the server reported the
     * number as already registered, and 2 means a code was sent. Commit proceeds only in state 2.
     */
    private int verifCodeStatus = 0;
    private String phone;
    private String password;
    private String platForm = "phone";
    private String type = "bind";
    /**
     * Must stay declared above timer: field initializers run in textual order, so moving it below
     * would build the timer with 0 seconds.
     */
    private int enableSecond = 60; /** 获取验证码秒数*/

    /**
     * Ticks every second over enableSecond seconds. For example, 42,500 ms left shows 42 through
     * the uc_getcode_timer format, and onFinish re-enables the button.
     */
    private CountDownTimer timer=new CountDownTimer(enableSecond * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String authCodeTime = StringUtils.doFormat(SettingAccountAddPhone2Activity.this,R.string.uc_getcode_timer, String.valueOf(millisUntilFinished / 1000) );
            get_authcode_btn.setText(authCodeTime);
            get_authcode_btn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            get_authcode_btn.setEnabled(true);
            get_authcode_btn.setText("获取验证码");
        }
    };

    /**
     * Finishes the calling screen, so back from here does not return there.
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context,SettingAccountAddPhone2Activity.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this,"绑定手机号");
    }

    @Override
    public void initData() {

    }
    @Event(value = {R.id.get_authcode_btn,R.id.commit_btn})
    private void doClickEvent(View view){
        // The keyboard is hidden for both buttons before any validation.
        DeviceUtil.hideSystemKeyBoard(this,user_password);
        switch (view.getId()){
            case R.id.get_authcode_btn:
                // Reset before each request so a commit cannot reuse the result for an earlier
                // number.
                verifCodeStatus = 0;
                String phoneStr = user_phone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)){
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                // The code is requested as VerifCodeEnum.Reg, the same kind checked at commit. The
                // timer starts without waiting for the reply, so a failed request still locks the
                // button for the full countdown.
                HttpMethod.doGetVerifCode(this, phoneStr, VerifCodeEnum.Reg);
                timer.start();
                break;
            case R.id.commit_btn:
                String phone = user_phone.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                // Only the commit path checks the number format; the get-code path checks only for
                // empty input.
                if (!ValidateUtil.isPhoneNumber(phone)){
                    ToastUtil.showToast("手机号码格式错误");
                    return;
                }
                String authcode = user_authcode.getText().toString();
                if (TextUtils.isEmpty(authcode)){
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                String password = user_password.getText().toString();
                if (TextUtils.isEmpty(password)){
                    ToastUtil.showToast("请输入密码");
                    return;
                }
                if (verifCodeStatus == 0){
                    ToastUtil.showToast("请输入有效验证码");
                    return;
                }
                if (verifCodeStatus == 1){
                    ToastUtil.showToast("抱歉,该手机号码已被注册或已被绑定");
                    return;
                }
                // Kept in fields because the bind call is made later, from success.
                this.phone = phone;
                this.password = password;
                // The code is checked first; the bind follows in success.
                HttpMethod.doCheckVerifCode(this, phone, authcode, VerifCodeEnum.Reg);
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.GET_VERIFCODE)) {
            ToastUtil.showToast("正在获取验证码...");
            // Marks the code as sent, which lets commit pass its status checks.
            verifCodeStatus = 2;
        }else if (apiName.equals(HttpApiData.CHECK_VERIFCODE)){
            // Uses the fields saved at commit, with the password hashed by MD5Util before sending.
            HttpMethod.doDealWithRelation(this,platForm, phone,MD5Util.Md5(password),type);
        }else if (apiName.equals(HttpApiData.DEAL_WITH_RELATION)){
            ToastUtil.showToast("绑定成功,请重新登录");
            // Sends the user to login with the newly bound phone.
            UserLoginActivity.doStartActivityWithClearTop(this,phone);
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        if (apiName.equals(HttpApiData.GET_VERIFCODE)) {
            // A get-code failure whose message contains 注册 is treated as the number already being
            // taken, which blocks commit through status 1. Other messages are shown as given and
            // leave the status at 0.
            if (msg.contains("注册")){
                ToastUtil.showToast("抱歉,该手机号码已被注册或已被绑定");
                verifCodeStatus = 1;
            }else {
                ToastUtil.showToast(msg);
            }
        }else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
