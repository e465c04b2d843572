/*
 * A startup screen that chains two requests. initData fetches province, city and district data. On
 * success, the parsed ProvinceModel is cached as JSON in SharedPreferences under the class name
 * and is also set on PersonalApplication; in either case the login check runs next. A passing
 * check opens MainActivity, and a failing one opens the login screen with clear-top.
 */
package com.pellatra.job.personal.activity;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.parse.ProvinceModel;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements
        HttpMethod.CommonApiCallbackWithModel,
        HttpMethod.CommonApiCallback {


    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        //获取省市数据
        HttpMethod.doGetProvinceCityDistinct(this,"");
    }


    private void redirectTo() {
        HttpMethod.doCheckLoginStatus(this);
    }

    //获取省市区 回调
    @Override
    public void success(String apiName, Object retModel) {
        // The instanceof test also rejects null, so a missing or different result skips caching
        // but still leads on to the login check.
        if (retModel != null&&retModel instanceof ProvinceModel) { //存储数据
            SharedPreferences.getInstance().putString(
                    ProvinceModel.class.getName(),
                    GsonUtil.getInstance().toJson(retModel));
            PersonalApplication.provinceModel=(ProvinceModel) retModel;
        }
        redirectTo();
    }


    //检查登录回调
    @Override
    public void success(String apiName) {
        if(apiName.equals(HttpApiData.COMMON_CHECKLOGIN)){
            MainActivity.doStartActivity(this, 0);
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // A failed province fetch does not halt startup; it continues to the login check just as a
        // success does.
        if(apiName.equals(HttpApiData.COMMON_GET_PROVINCECITY_DISTINCT)){
            redirectTo();
        }else if(apiName.equals(HttpApiData.COMMON_CHECKLOGIN)){
            UserLoginActivity.doStartActivityWithClearTop(this,"");
        }

    }

}
