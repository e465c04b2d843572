/*
 * A quick-login screen started through doStartActivity with no extras. initView sets the title
 * bar, and xUtils routes clicks on the login and get-code buttons to doClickEvent by their view
 * ids.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_quick_login)
public class UserQuickLoginActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.user_authcode)
    private ClearEditText user_authcode;

    @ViewInject(R.id.get_authcode_btn)
    private Button get_authcode_btn;


    @ViewInject(R.id.user_password)
    private ClearEditText user_password;

    @ViewInject(R.id.login_btn)
    private Button login_btn;


    /**
     * Passes no extras, so the screen starts with empty fields.
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, UserQuickLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "登录");
    }

    @Override
    public void initData() {

    }

    /**
     * Both ids are bound here, and the switch on v.getId() picks the branch for whichever button
     * was pressed.
     */
    @Event({R.id.login_btn, R.id.get_authcode_btn})
    private void doClickEvent(View v) {
        switch (v.getId()) {
            case R.id.login_btn:

                break;
            case R.id.get_authcode_btn:

                break;
            default:
                break;
        }
    }


}
