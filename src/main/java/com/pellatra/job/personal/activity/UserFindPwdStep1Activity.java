/*
 * The first step of password recovery. The user enters a phone number, which is checked locally,
 * and a verification code of type Pwd is requested for it. Any reply through success starts step
 * two with the same number. The activity also subscribes to the event bus tag
 * kUserResetPwdFinished and finishes itself when that event is delivered on the main thread.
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

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_findpwd_step1)
public class UserFindPwdStep1Activity extends BaseActivity implements
        HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.user_phone)
    private ClearEditText user_phone;

    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;

    /**
     * Set on each button press and read later in success, so the code request and step two use the
     * same number even if the field is edited while the request is in flight.
     */
    private String phone;

    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, UserFindPwdStep1Activity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "找回密码");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0,null);
    }

    @Override
    public void initData() {

    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "kUserResetPwdFinished")
    public void kUserResetPwdFinished(Object o) {
        this.finish();
    }

    @Event(R.id.get_authcode_btn)
    private void doClickEvent(View v) {
        // The keyboard is hidden before validation, so it closes even when a toast rejects the
        // input.
        DeviceUtil.hideSystemKeyBoard(this,user_phone);
        switch (v.getId()) {
            case R.id.get_authcode_btn:
                phone = user_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号码");
                    break;
                }
                if (!ValidateUtil.isPhoneNumber(phone)) {
                    ToastUtil.showToast("手机号码格式错误");
                    break;
                }
                HttpMethod.doGetVerifCode(this, phone, VerifCodeEnum.Pwd);
                break;
            default:
                break;
        }
    }

    @Override
    public void success(String apiName, Object object) {
        // Any success starts step two whatever API name comes back, because this screen issues
        // only the code request.
        UserFindPwdStep2Activity.doStartActivity(this, phone);
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }

}
