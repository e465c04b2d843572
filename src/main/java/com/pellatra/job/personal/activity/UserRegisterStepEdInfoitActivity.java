/*
 * Shows a profile-completion screen with a nickname field and an avatar that is loaded from a
 * fixed remote image through the shared ImageLoader and its AppContext options. Starting it also
 * finishes the calling activity, so going back skips that screen. Among the click handlers, only
 * the register button acts, and it just closes this screen.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.view.edittext.ClearEditText;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description 完善用户信息
 */
@ContentView(R.layout.activity_user_editinfo)
public class UserRegisterStepEdInfoitActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    @ViewInject(R.id.user_nickname)
    private ClearEditText user_nickname;
    @ViewInject(R.id.user_headicon)
    private SelectableRoundedImageView user_headicon;
    @ViewInject(R.id.register_btn)
    private Button register_btn;

    /**
     * Calls finish on the caller right after starting this screen, which removes the caller from
     * the back stack.
     */
    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, UserRegisterStepEdInfoitActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "完善信息");
        ImageLoader.getInstance().displayImage("http://imgsrc.baidu.com/forum/w=580/sign=2e4367000fd162d985ee621421dea950/f188f603738da9771559afefb551f8198718e39c.jpg", user_headicon, AppContext.options);
    }

    @Override
    public void initData() {

    }

    @Event({R.id.register_btn, R.id.user_headicon})
    private void doClickEvent(View view){
        // The avatar is bound to this handler too, but only register_btn has a case, so an avatar
        // tap falls to default.
        switch (view.getId()){
            case R.id.register_btn:
                finish();
                break;
            default :
                break;
        }
    }

}
