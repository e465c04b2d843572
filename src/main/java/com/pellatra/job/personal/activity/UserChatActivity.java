package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.personal.R;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天: the messages of the conversation with one chat user, and a field to send a text to that
 * user. The title shows the user's nickname; its right option opens the chat settings.
 */
@ContentView(R.layout.activity_user_chat)
public class UserChatActivity extends BaseActivity {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.chat_listview)
    private ListView chat_listview;
    @ViewInject(R.id.chat_edit)
    private EditText chat_edit;

    /**
     * The chat user on the other side, from the "imUserName" extra.
     */
    private String imUserName;
    private List<EMMessage> itemListData;
    private HelperAdapter<EMMessage> itemAdapter;

    public static void doStartActivity(Activity context, String imUserName) {
        Intent intent = new Intent(context, UserChatActivity.class);
        intent.putExtra("imUserName", imUserName);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        imUserName = getIntent().getStringExtra("imUserName");
        // The saved nickname, or the chat user name when none is saved.
        EaseUser easeUser = EaseUserUtils.getUserInfo(imUserName);
        String title = easeUser != null && !TextUtils.isEmpty(easeUser.getNick()) ? easeUser.getNick() : imUserName;
        title_bar.setTitleNameWithLeftFinish(this, title);
        title_bar.setRightOption(0, 0, "设置");
        title_bar.setRightOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IMMessageSettingActivity.doStartActivity(UserChatActivity.this, imUserName);
            }
        });

        itemListData = new ArrayList<>();
        itemAdapter = new HelperAdapter<EMMessage>(itemListData, this, R.layout.item_chat_message) {
            @Override
            public void convert(HelperHolder viewHolder, int position, EMMessage message) {
                viewHolder.setText(R.id.time_txt, DateUtil.DateToString(new Date(message.getMsgTime()), DateUtil.DateStyle.MM_DD_HH_MM));
                viewHolder.setText(R.id.content_txt, message.getBody().getMessage());
            }
        };
        chat_listview.setAdapter(itemAdapter);
    }

    /**
     * Shows the conversation's messages, oldest first, scrolled to the newest.
     */
    @Override
    public void initData() {
        itemListData.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(imUserName);
        if (conversation != null) {
            itemListData.addAll(conversation.getAllMessages());
        }
        itemAdapter.notifyDataSetChanged();
        chat_listview.setSelection(itemListData.size() - 1);
    }

    /**
     * Back from the chat settings, where the record may have been deleted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Sends the typed text (nothing when empty), clears the field and tells the conversation list
     * to reload.
     */
    @Event(R.id.send_btn)
    private void doClickEvent(View view) {
        String content = chat_edit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, imUserName));
        chat_edit.setText("");
        initData();
        EventBus.getDefault().post(new Object(), "kRefreshConversationListData");
    }
}
