/*
 * Lets the user change the password or log out. Commit checks that all three fields are filled and
 * that the two new entries match before calling HttpMethod.doChangePassword. Logout goes through a
 * confirmation dialog to HttpMethod.doUserLogout. Both requests report to success, which sends the
 * user to the login screen with the stored phone. The screen also finishes itself when a
 * kUserResetPwdFinished event is delivered on the main thread.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.util.DialogUtil;
import com.pellatra.job.personal.util.StorageUtil;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_account_change_psw)
public class SettingAccountChangePswActivity extends BaseActivity implements HttpMethod.CommonApiCallback {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.old_psw_edt)
    private EditText old_psw_edt;
    @ViewInject(R.id.new_psw_edt)
    private EditText new_psw_edt;
    @ViewInject(R.id.new_psw_again_edt)
    private EditText new_psw_again_edt;
    @ViewInject(R.id.commit_btn)
    private Button commit_btn;
    @ViewInject(R.id.login_out_btn)
    private Button login_out_btn;
    private NormalDialog dialog;


    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, SettingAccountChangePswActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "修改密码");
    }

    @Override
    public void initData() {

    }

    /**
     * Both button ids are routed here by xUtils.
     */
    @Event(value = {R.id.commit_btn,R.id.login_out_btn})
    private void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.commit_btn:
                String old_psw = old_psw_edt.getText().toString();
                String new_psw = new_psw_edt.getText().toString();
                String new_psw_again = new_psw_again_edt.getText().toString();
                if (TextUtils.isEmpty(old_psw)) {
                    ToastUtil.showToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(new_psw)) {
                    ToastUtil.showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(new_psw_again)) {
                    ToastUtil.showToast("请输入确认密码");
                    return;
                }
                // TextUtils.equals compares contents, so "abc" and "abc" pass, while "abc" and
                // "abd" stop here with a toast.
                if (!TextUtils.equals(new_psw,new_psw_again)){
                    ToastUtil.showToast("新密码输入不一致");
                    return;
                }
                // The old and new passwords are sent as entered; only presence and match are
                // checked here.
                HttpMethod.doChangePassword(this,old_psw,new_psw);
                break;
            case R.id.login_out_btn:
                // Kept in a field so the dialog's button listener can dismiss it after starting
                // logout.
                dialog = DialogUtil.PromptDialogCustomAttr(this, "确认要注销当前账号吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        HttpMethod.doUserLogout(SettingAccountChangePswActivity.this);
                        dialog.dismiss();
                    }
                });
                break;

        }
    }

    @Override
    public void success(String apiName) {
        // Only the password change gets a toast; logout success skips it, but both end at the
        // login screen.
        if (apiName.equals(HttpApiData.CHANGE_PASSWORD)) {
            ToastUtil.showToast("修改成功");
        }
        UserLoginActivity.doStartActivityWithClearTop(this, StorageUtil.doGetUserPhone());
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 修改密码 完成
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "kUserResetPwdFinished")
    public void kUserResetPwdFinished(Object object) {
        // Closes this screen when the tagged event arrives, whether or not any request from here
        // is pending.
        finish();
    }
}
