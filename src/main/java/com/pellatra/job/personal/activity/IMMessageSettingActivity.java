/*
 * Chat settings for one IM user. The screen looks up the app user behind the IM username and shows
 * their blacklist state in the switch. It also lets the user delete the local conversation or
 * toggle the blacklist. A blacklist change is applied to userEntitiy.isBlack and the switch in
 * success, without a new lookup.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hyphenate.chat.EMClient;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.UserModel;
import com.pellatra.job.personal.util.DialogUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天设置
 */
@ContentView(R.layout.activity_immessage_setting)
public class IMMessageSettingActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.im_switch)
    private Switch im_switch;

    /**
     * The IM username, passed under the "userId" extra key; it is used both for the conversation
     * and for the user lookup.
     */
    private String username;

    /**
     * Null until the lookup succeeds; the blacklist button does nothing but show a toast while it
     * is null or has no userId.
     */
    private UserEntitiy userEntitiy;

    public static void doStartActivity(Activity context,String username) {
        Intent intent = new Intent(context, IMMessageSettingActivity.class);
        intent.putExtra("userId",username);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        username = getIntent().getStringExtra("userId");
        title_bar.setTitleNameWithLeftFinish(this, "聊天设置");



    }


    @Override
    public void initData() {
        HttpMethod.doGetUserByImUser(username, this);
    }


    private NormalDialog dialog;

    @Event({R.id.delete_record, R.id.add_blacklist})
    private void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.delete_record:
                dialog = DialogUtil.PromptDialogCustomAttr(this, "您确认需要删除此会话记录？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Passing true also deletes the conversation's stored messages, not just
                        // the conversation entry.
                        EMClient.getInstance().chatManager().deleteConversation(username, true);
                        // Looks the user up again after deletion, which also resets the switch
                        // from the fetched state.
                        initData();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.add_blacklist:
                if(userEntitiy != null && !TextUtils.isEmpty(userEntitiy.userId)){
                    // The button toggles: a blacklisted user is removed and any other user is
                    // added. The switch changes only when the server call succeeds.
                    if(userEntitiy.isBlack()){
                        HttpMethod.doRemoveUserBlack(this, userEntitiy.userId);
                    }else{
                        HttpMethod.doAddUserBlack(this, userEntitiy.userId);
                    }
                }else{
                    ToastUtil.showToast("当前暂无此用户信息");
                }
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.GETUSER_BY_IMUSER)) {
             userEntitiy = ((UserModel) retModel).result;
            // The switch mirrors isBlack() of the fetched user.
            if(userEntitiy.isBlack()){
                im_switch.setChecked(true);
            }else{
               im_switch.setChecked(false);
            }
        }else if(apiName.equals(HttpApiData.ADD_USER_BLACK)){
            // Mirrors the server change in the local entity and the switch, so the next tap takes
            // the other branch without a new lookup.
            userEntitiy.isBlack = "1";
            im_switch.setChecked(true);
        }else if(apiName.equals(HttpApiData.REMOVE_USER_BLACK)){
            userEntitiy.isBlack = "0";
            im_switch.setChecked(false);
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }
}
