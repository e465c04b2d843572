/*
 * A screen that only sets a fixed title on its title bar through setTitleNameWithLeftFinish,
 * passing itself; initData has no work, so the screen loads no data.
 */
package com.pellatra.job.personal.activity;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_psw_third)
public class SettingPswThirdActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;



    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this, "添加手机号码");
    }

    @Override
    public void initData() {

    }



}
