/*
 * Runs the first step of phone registration: it checks the typed phone number and asks the server
 * for a registration code. A tap on the code button hides the keyboard, reads the number into the
 * phone field, rejects an empty or badly formed number with a toast, and otherwise calls
 * HttpMethod.doGetVerifCode with this activity as callback. A successful reply opens the second
 * step with the same number, and a failed one shows the server's message.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.util.ValidateUtil;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.parse.VerifCodeEnum;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description 注册获取验证码
 */
@ContentView(R.layout.activity_user_register_step1)
public class UserRegisterStep1Activity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.user_phone)
    private ClearEditText user_phone;
    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;

    /**
     * Set on each valid tap and read later by success, so the second step gets the number that was
     * actually sent.
     */
    private String phone;

    /**
     * Starts this screen with no extras, since it needs no input.
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, UserRegisterStep1Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "注册");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);
    }

    @Override
    public void initData() {

    }

    @Event({R.id.get_authcode_btn})
    private void doClickEvent(View view) {
        // Hides the keyboard before the switch, so it closes even when validation fails.
        DeviceUtil.hideSystemKeyBoard(this, user_phone);
        switch (view.getId()) {
            case R.id.get_authcode_btn:
                phone = user_phone.getText().toString();
                // An empty number is reported before the format check, which gives the user a
                // different message.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号码");
                    return;
                }
                if (!ValidateUtil.isPhoneNumber(phone)) {
                    ToastUtil.showToast("手机号码格式错误");
                    return;
                }
                HttpMethod.doGetVerifCode(this, phone, VerifCodeEnum.Reg);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        // Passes the stored number on so the next step can show it and send it with the code.
        UserRegisterStep2Activity.doStartActivity(this, phone);
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }

}
