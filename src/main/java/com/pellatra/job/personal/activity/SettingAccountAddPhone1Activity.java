/*
 * Shows the phone number bound to the account, or lets the user go on to bind one, and offers
 * logout. When started with a phone extra, the number is shown and the add button is made
 * unclickable; otherwise the add button opens the bind screen. Logout asks for confirmation in a
 * dialog and calls HttpMethod.doUserLogout, and success then sends the user to the login screen
 * with the stored phone.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.util.DialogUtil;
import com.pellatra.job.personal.util.StorageUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定新手机号
 */
@ContentView(R.layout.activity_account_add_phone_1)
public class SettingAccountAddPhone1Activity extends BaseActivity implements HttpMethod.CommonApiCallback{
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.user_phone)
    private TextView user_phone; /**用户手机号码*/
    @ViewInject(R.id.add_btn)
    private Button add_btn;      /**添加*/
    @ViewInject(R.id.logout_btn)
    private Button logout_btn;   /**注销*/
    private NormalDialog dialog;
    private String phone;
    private Boolean isAddPhone = false;


    /**
     * Starts the screen without a phone extra and leaves the caller open.
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context,SettingAccountAddPhone1Activity.class);
        context.startActivity(intent);
    }

    /**
     * Passes the bound phone as the "phone" extra and finishes the caller, so back does not return
     * to it.
     */
    public static void doStartActivity(Activity context, String phone) {
        Intent intent = new Intent(context, SettingAccountAddPhone1Activity.class);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this,"添加手机号");
        // Null or empty when the no-extra overload was used; in that case the add button stays
        // clickable.
        phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)){
            user_phone.setText(phone);
            add_btn.setClickable(false);
        }
    }

    @Override
    public void initData() {

    }
    @Event(value = {R.id.add_btn,R.id.logout_btn})
    private void doClickEvent(View view){
        switch (view.getId()){
            case R.id.add_btn:
                SettingAccountAddPhone2Activity.doStartActivity(this);
                break;
            case R.id.logout_btn:
                // The dialog is kept in a field so the button listener can dismiss it after
                // starting the logout request.
                dialog = DialogUtil.PromptDialogCustomAttr(this, "确认要注销当前账号吗？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        HttpMethod.doUserLogout(SettingAccountAddPhone1Activity.this);
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void success(String apiName) {
        // Logout is the only request this screen sends, so any success leads to
        // UserLoginActivity.doStartActivityWithClearTop with the phone held by StorageUtil.
        UserLoginActivity.doStartActivityWithClearTop(this, StorageUtil.doGetUserPhone());
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }




}
