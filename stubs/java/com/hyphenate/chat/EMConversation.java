/*
 * Stand-in for the chat SDK's conversation: the messages exchanged with one chat user, oldest
 * first. Plain fields, so the on-device client stores it as JSON.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private String userName;
    private List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    /**
     * @return the chat user on the other side
     */
    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /**
     * @return the newest message, or null when there is none
     */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
