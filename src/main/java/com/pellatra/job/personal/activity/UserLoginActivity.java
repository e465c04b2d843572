/*
 * A login screen offering phone-and-password login, links to registration and password recovery,
 * and QQ login through ShareSDK. Password login is validated locally, shows a progress dialog and
 * calls doUserLogin. QQ login authorizes the platform and then sends its user id, platform name
 * and token to doThirdLogin. ShareSDK callbacks are turned into handler messages so their toasts
 * and dialog changes run on the thread that created the Handler. When the screen was started with
 * isFinishToMain, a successful login opens MainActivity; otherwise the screen just finishes and
 * returns to its caller.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.google.android.gms.common.api.GoogleApiClient;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.util.ValidateUtil;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.util.StorageUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_login)
public class UserLoginActivity extends BaseActivity implements HttpMethod.CommonApiCallback,
        HttpMethod.CommonApiCallbackWithModel, PlatformActionListener, Handler.Callback {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.user_phone)
    private ClearEditText user_phone;
    @ViewInject(R.id.user_password)
    private ClearEditText user_password;
    @ViewInject(R.id.login_btn)
    private Button login_btn;

    @ViewInject(R.id.regiter_btn)
    private TextView regiter_btn;

    @ViewInject(R.id.find_password)
    private TextView find_password;

    @ViewInject(R.id.qq_login)
    private ImageView qq_login;

    /**
     * True only when the screen was started through doStartActivityWithClearTop; it decides
     * whether a successful login opens MainActivity or simply closes this screen.
     */
    private boolean isFinishToMain = false;

    private String phone; //重置密码 链接传过来的手机号

    /**
     * Values of Message.what that the ShareSDK callbacks post and handleMessage switches on.
     */
    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    private Handler handler;

    private GoogleApiClient client;


    /**
     * 开始 登录
     *
     * @param context
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 开始 登录，并 销毁前面的activity
     *
     * @param context
     */
    public static void doStartActivityWithClearTop(Activity context, String phone) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        // CLEAR_TOP removes any activities above an existing login screen in the task, and
        // finishing the caller removes it as well, so back navigation cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("phone", phone);
        intent.putExtra("isFinishToMain", true);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void initView() {
        handler = new Handler(this);
        isFinishToMain = getIntent().getBooleanExtra("isFinishToMain", false);
        phone = getIntent().getStringExtra("phone");

        title_bar.setTitleNameWithLeftFinish(this, "登录");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);

    }

    @Override
    public void initData() {
        // Prefills the phone field from the locally stored user and puts the cursor at its end.
        UserEntitiy userEntitiy = StorageUtil.doGetUser();
        if (userEntitiy != null && !TextUtils.isEmpty(userEntitiy.phone)) {
            user_phone.setText(userEntitiy.phone);
            user_phone.setSelection(userEntitiy.phone.length());
        }
        // Runs after the stored-user prefill, so a phone passed in the intent takes priority: if
        // storage holds one number and the intent another, the field ends up with the intent's
        // number.
        if (!TextUtils.isEmpty(phone)) {
            user_phone.setText(phone);
            user_phone.setSelection(phone.length());
        }


    }

    @Event({R.id.login_btn, R.id.regiter_btn, R.id.find_password, R.id.qq_login})
    private void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // This local variable shadows the phone field, so login uses the typed number and
                // leaves the number from the intent untouched.
                String phone = user_phone.getText().toString();
                String password = user_password.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号码");
                    break;
                }
                if (!ValidateUtil.isPhoneNumber(phone)) {
                    ToastUtil.showToast("手机号码格式错误");
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast("请输入密码");
                    break;
                }
                // The dialog is shown only after every check passes, so a rejected form never
                // opens it.
                showDialog("登录");
                HttpMethod.doUserLogin(this, phone, password);
                break;
            case R.id.regiter_btn:
                UserRegisterStep1Activity.doStartActivity(this);
                break;
            case R.id.find_password:
                UserFindPwdStep1Activity.doStartActivity(this);
                break;
            case R.id.qq_login:
                // In handleMessage, the cancel and error messages dismiss this dialog, but the
                // complete message does not.
                showDialog("登录");
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
        }
    }


    @Override
    public void success(String apiName) {
        dismissDialog();
        if (isFinishToMain)
            MainActivity.doStartActivity(this, 0);
        else
            finish();
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (isFinishToMain)
            MainActivity.doStartActivity(this, 0);
        else
            finish();
    }

    @Override
    public void failure(String apiName, String msg) {
        dismissDialog();
        ToastUtil.showToast(msg);
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);  //true不使用SSO授权、false使用SSO授权
        plat.showUser(null);  //授权并获取用户信息

    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Only the user-info action is handled. The third-party login request starts here, and a
        // separate complete message is posted so that its toast is shown through the handler.
        if (action == Platform.ACTION_USER_INFOR) {
            String user_name = platform.getDb().getUserName();
            String user_id = platform.getDb().getUserId();
            String platName = platform.getName();
            String accessToken = platform.getDb().getToken();
            HttpMethod.doThirdLogin(this, user_id, platName, accessToken);

            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{platform.getName(), res};
            handler.sendMessage(msg);
        }
    }


    // 回调错误
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Only the user-info action posts an error message, but the stack trace is printed for
            // any action.
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }


    // 取消授权回调，发送类型为MSG_AUTH_CANCEL的消息
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }


    /**
     * Runs on the Looper of the thread that created the Handler in initView. Returning false lets
     * the Handler's own handleMessage run as well, which for a plain Handler adds nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: //取消授权
                dismissDialog();
                ToastUtil.showToast("取消授权");
                break;
            case MSG_AUTH_ERROR: //出错
                dismissDialog();
                ToastUtil.showToast("授权失败");
                break;
            case MSG_AUTH_COMPLETE: //授权成功
                ToastUtil.showToast("授权成功");
                break;
        }
        return false;
    }


}
