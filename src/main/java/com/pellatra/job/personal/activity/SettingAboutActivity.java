/*
 * Shows the about-us settings screen. On creation it requests the about-us data through
 * HttpMethod.doAboutUs, and success fills the phone, QQ and version views and keeps the two
 * provision texts for the provision rows. Tapping the version row posts a version check directly
 * with xUtils. Depending on the upgrade flag in the reply, it shows a toast or a dialog whose
 * confirm button starts DownloadService with the download url. Replies from HttpMethod arrive
 * through success and failure, keyed by API name.
 */
package com.pellatra.job.personal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.service.DownloadService;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.HttpParamUtil;
import com.pellatra.job.personal.model.entity.AboutUsEntity;
import com.pellatra.job.personal.model.parse.AboutUsModel;
import com.pellatra.job.personal.model.parse.VersionModel;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置-关于
 */
@ContentView(R.layout.activity_setting_about)
public class SettingAboutActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.version_check_layout)
    private RelativeLayout version_check_layout;
    @ViewInject(R.id.private_provision_layout)
    private RelativeLayout private_provision_layout;
    @ViewInject(R.id.service_provision_layout)
    private RelativeLayout service_provision_layout;

    @ViewInject(R.id.tel_tv)
    private TextView tel_tv; /**客服电话*/
    @ViewInject(R.id.qq_tv)
    private TextView qq_tv;  /**粉丝qq*/
    @ViewInject(R.id.version_tv)
    private TextView version_tv;  /**当前版本信息*/

    /**
     * Filled only by success for the about-us call; until that reply arrives both stay null and
     * are passed as null to the provision screen.
     */
    private String privateProvision;
    private String serviceProvision;

    @Override
    public void initView() {
        title_bar.setTitleNameWithLeftFinish(this,"关于我们");
    }

    @Override
    public void initData() {
        // The reply comes back through success or failure below, with this activity as the
        // callback.
        HttpMethod.doAboutUs(this);
    }

    /**
     * xUtils routes clicks on the three listed view ids here; an id outside the switch does
     * nothing.
     */
    @Event(value = {R.id.private_provision_layout,R.id.service_provision_layout,R.id.version_check_layout})
    private void doClickEvent(View view) {
        switch (view.getId()){
            case R.id.version_check_layout:
                ToastUtil.showToast("版本检测");
                doCheckVersion();
                break;
            case R.id.private_provision_layout:
                // The second argument is the page title, the third the text stored from the
                // about-us reply.
                ProvisionBrouserActivity.doStartActivity(this,"隐私条款",privateProvision);
                break;
            case R.id.service_provision_layout:
                ProvisionBrouserActivity.doStartActivity(this,"服务条款",serviceProvision);
                break;
        }
    }

    /**
     * 更新版本对话框
     */
    private void showUpdateDialog(String desc, final String url){
        //1.初始化Builder
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //2.设置相关属性
        builder.setTitle("升级提示");
        builder.setMessage(desc);
        //3.设置监听事件,取消,稍后再说
        builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which){
                dialog.dismiss();
            }
        });
        //4.设置监听事件,马上更新
        builder.setPositiveButton("马上跟新",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The url captured from the version reply is handed to DownloadService as the
                // "url" extra, after the dialog has been dismissed.
                Intent intent=new Intent(SettingAboutActivity.this, DownloadService.class);
                intent.putExtra("url",url);
                startService(intent);
            }
        });
        //5.显示对话框
        builder.show();
    }

    /**
     * Builds the version-check request from HttpParamUtil's base params plus platform, client and
     * the installed version code, and handles the reply here rather than through HttpMethod.
     */
    private void doCheckVersion() {
        RequestParams params = HttpParamUtil.initParams(HttpApiData.COMMON_CHECK_VERSION);
        params.addParameter("platform",1);
        params.addParameter("client",1);
        params.addParameter("version", DeviceUtil.getVersionCode());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("onSuccess result= "+result);
                VersionModel returnModel = GsonUtil.parseJsonObject(result, VersionModel.class);
                // The raw JSON is parsed into VersionModel; a null result object means the reply
                // carries only a message, which is shown as a toast.
                if (returnModel.result != null){
                    // Only upgrade 2 opens the update dialog: a reply with upgrade 2, desc and url
                    // shows a toast and then a dialog with desc as its message. Values 1 and 3
                    // only toast, and any other value does nothing.
                    switch (returnModel.result.upgrade) {
                        case 1:
                            ToastUtil.showToast("最新版本,无需升级");
                            break;
                        case 2:
                            ToastUtil.showToast("版本较低,需要升级");
                            showUpdateDialog(returnModel.result.desc,returnModel.result.url);
                            break;
                        case 3:
                            ToastUtil.showToast("最新版本");
                            break;

                    }
                }else{
                    ToastUtil.showToast(returnModel.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors are printed to stdout and toasted with the exception
                // message; cancellation and completion need no handling.
                System.out.println("onError  result="+ex.getMessage());
                ToastUtil.showToast(ex.getMessage());



            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void success(String apiName, Object retModel) {
        // Other API names or model types are ignored, so this callback only reacts to the about-us
        // reply.
        if (apiName.equals(HttpApiData.ABOUT_US) && (retModel instanceof AboutUsModel)){
            ToastUtil.showToast("获取成功");
            AboutUsEntity entity = ((AboutUsModel) retModel).result;
            tel_tv.setText(entity.customTel);
            qq_tv.setText(entity.fllowerQQ);
            // The version label comes from the installed app via DeviceUtil, not from the server
            // reply.
            version_tv.setText(DeviceUtil.getVersionName());
            privateProvision = entity.privatePolicy;
            serviceProvision = entity.privateService;
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // Any failure, whatever the API, is reported only by its message.
        ToastUtil.showToast(msg);
    }
}
