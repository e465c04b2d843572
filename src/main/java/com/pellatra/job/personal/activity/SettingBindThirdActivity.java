/*
 * Binds or unbinds a QQ account through one switch. initData reads the login type and the stored
 * platform list to set the switch and isBindQQ. Turning the switch on runs a ShareSDK
 * authorization, and its onComplete sends the bind request with the returned user id and token.
 * Turning it off sends the unbind request at once. The type field records which request is
 * pending, and success and failure read it to show the result, reset the switch and update
 * isBindQQ and the stored platform.
 */
package com.pellatra.job.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.util.StorageUtil;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 第三方绑定
 */

@ContentView(R.layout.activity_setting_bind_third)
public class SettingBindThirdActivity extends BaseActivity implements
        HttpMethod.CommonApiCallbackWithModel,
        PlatformActionListener,
        Handler.Callback {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.qq_switch)
    private Switch qq_switch;

    /**
     * Filled by onComplete from the platform's account record; they start empty, so an unbind
     * before any authorization on this screen sends empty strings.
     */
    String userId = "";
    String platName = "";
    String accessToken = "";
    /**
     * Which relation request is pending: "bind" or "solution" (unbind). It is not reset after a
     * reply, so success and failure act on the last request made.
     */
    private String type = "bind";
    /**
     * Whether QQ is bound, as last read or confirmed. The switch sends a request only when it
     * differs, so setting it back after a failure or a cancel asks for nothing.
     */
    private boolean isBindQQ;

    private static final int MSG_SMSSDK_CALLBACK = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // Handler(this) delivers messages to handleMessage on the thread that runs initView, so
        // the authorization callbacks change views through it.
        handler = new Handler(this);
        title_bar.setTitleNameWithLeftFinish(this, "绑定帐号");
    }

    @Override
    public void initData() {

        int loginType = StorageUtil.getLoginType();//获取登录方式
        List<String> list = StorageUtil.getUserThirdPlatform();//判断登录用户的平台信息

        if (loginType == 2 && list.size() == 0) {//第三方平台登录，且没有已绑定的平台
            // The switch then keeps its state, because taps no longer toggle it.
            qq_switch.setClickable(false);
        }

        // The state is set before the listener is attached, which asks for a change only when the
        // switch differs from isBindQQ.
        isBindQQ = list.contains("QQ");
        if (isBindQQ) {
            qq_switch.setChecked(true);
        } else {
            qq_switch.setChecked(false);
        }

        qq_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == isBindQQ) {
                    return;
                }
                platName = "QQ";
                if (isChecked) {
                    type = "bind";
                    authorize(ShareSDK.getPlatform(QQ.NAME));
                } else {
                    type = "solution";
                    // Unbinding needs no authorization; the reply arrives in success or failure
                    // while type is "solution".
                    HttpMethod.doDealWithRelation(SettingBindThirdActivity.this, platName, userId, accessToken, type);
                }
            }
        });
    }

    /**
     * 退出登录成功后的操作
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "kUserLogout")
    public void checkUserLogout(Object object) {
        UserLoginActivity.doStartActivityWithClearTop(this, "");
    }

    /**
     * 调用ShareSDK的方法进行授权登录
     *
     * @param plat 要授权的平台
     */
    private void authorize(Platform plat) {
        // The listener is set before showUser so this screen's onComplete, onError and onCancel
        // receive the outcome.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    @Override
    public void success(String apiName, Object retModel) {
        // apiName is not checked, and the reply is read by type alone. Setting the switch before
        // isBindQQ sends nothing again, because after a user flip the switch already shows the new
        // state.
        if (type.equals("bind")) {
            ToastUtil.showToast("绑定成功");
            qq_switch.setChecked(true);
            isBindQQ = true;
            StorageUtil.doSaveBindThirdPlatform("QQ");
        }
        if (type.equals("solution")) {
            ToastUtil.showToast("解绑成功");
            qq_switch.setChecked(false);
            isBindQQ = false;
            StorageUtil.doSaveBindThirdPlatform("");
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
        if (type.equals("bind")) {
            qq_switch.setChecked(false);
        } else if (type.equals("solution")) {
            qq_switch.setChecked(true);
        }
    }


    // 平台授权成功回调
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action started by showUser is handled.
        if (action == Platform.ACTION_USER_INFOR) {

            String nickName = platform.getDb().getUserName();// 用户昵称
            userId = platform.getDb().getUserId();// 用户id
            platName = platform.getName();
            accessToken = platform.getDb().getToken();

            // The bind request goes out from this callback; the handler message only shows the
            // toast.
            HttpMethod.doDealWithRelation(this, platName, userId, accessToken, type);

            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[] { platform.getName(), res };
            handler.sendMessage(msg);
        }
    }

    // 平台出错回调
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            // Error and cancel go through the handler, which turns the switch off; isBindQQ is
            // false at that point, so no request follows.
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        t.printStackTrace();
    }

    // 平台取消操作回调
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    private Handler handler;

    // 处理Handler传递过来的信息
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                ToastUtil.showToast("取消授权");
                qq_switch.setChecked(false);
                break;
            case MSG_AUTH_ERROR:
                ToastUtil.showToast("授权失败");
                qq_switch.setChecked(false);
                break;
            case MSG_AUTH_COMPLETE:
                ToastUtil.showToast("授权成功");
                break;
        }
        return false;
    }
}
