/*
 * Binds each chat conversation to one item_conversation row. For each row it looks up the other
 * user once through EaseUserUtils and uses that result for both the avatar and the name, then
 * reads the conversation's last message for the text and time columns.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.personal.R;

import java.util.Date;
import java.util.List;

/**
 * 会话列表Adapter: the other user's avatar and nickname (saved through EaseUserUtils, else the
 * chat user name), the last message's text and time. Rows need at least one message.
 */
public class ImessageAdapter extends HelperAdapter<EMConversation> {

    /**
     * The list is passed to HelperAdapter together with the row layout, which builds and recycles
     * the holders that convert fills.
     */
    public ImessageAdapter(List<EMConversation> list, Activity context) {
        super(list, context, R.layout.item_conversation);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, EMConversation conversation) {
        // The lookup may return null, so the avatar and the name each fall back on their own.
        EaseUser easeUser = EaseUserUtils.getUserInfo(conversation.getUserName());
        ImageView head_img = (ImageView) viewHolder.getView(R.id.head_img);
        if (easeUser != null && !TextUtils.isEmpty(easeUser.getAvatar())) {
            ImageLoader.getInstance().displayImage(easeUser.getAvatar(), head_img, AppContext.options);
        } else {
            // A recycled row must not keep another user's avatar.
            head_img.setImageDrawable(null);
        }
        // If the saved user exists but has an empty nickname, the row shows the chat user name, as
        // it does when no user is saved.
        String nick = easeUser != null && !TextUtils.isEmpty(easeUser.getNick()) ? easeUser.getNick() : conversation.getUserName();
        viewHolder.setText(R.id.name_txt, nick);

        EMMessage lastMessage = conversation.getLastMessage();
        viewHolder.setText(R.id.msg_txt, lastMessage.getBody().getMessage());
        // getMsgTime is read as epoch milliseconds for Date and shown as month, day, hour and
        // minute.
        viewHolder.setText(R.id.time_txt, DateUtil.DateToString(new Date(lastMessage.getMsgTime()), DateUtil.DateStyle.MM_DD_HH_MM));
    }
}
