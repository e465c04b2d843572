/*
 * Stand-in for the chat SDK's chat manager. No chat server can be reached, so this keeps the
 * conversations of the logged-in chat user on the device, as JSON in the app's shared
 * preferences under that user, and sending a text only adds it to its conversation there.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final String PREFS_NAME = "em_chat";
    private static final String KEY_PREFIX = "conversations_";

    private final EMClient client;
    private final Gson gson = new Gson();
    /**
     * Conversations by chat user. Callers lock this map while reading it.
     */
    private final Map<String, EMConversation> conversations = new Hashtable<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Replaces the conversations in memory with those stored for the logged-in chat user.
     */
    public void loadAllConversations() {
        String json = prefs().getString(KEY_PREFIX + client.getCurrentUser(), null);
        List<EMConversation> stored = json == null ? null
                : gson.<List<EMConversation>>fromJson(json, new TypeToken<List<EMConversation>>() {}.getType());
        synchronized (conversations) {
            conversations.clear();
            if (stored != null) {
                for (EMConversation conversation : stored) {
                    conversations.put(conversation.getUserName(), conversation);
                }
            }
        }
    }

    /**
     * @return the live map of conversations by chat user
     */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * @return the conversation with the given chat user, or null when there is none
     */
    public EMConversation getConversation(String username) {
        return conversations.get(username);
    }

    /**
     * Adds the message to the conversation with its receiver (made when absent) and stores it.
     */
    public void sendMessage(EMMessage message) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(message.getTo());
            if (conversation == null) {
                conversation = new EMConversation(message.getTo());
                conversations.put(message.getTo(), conversation);
            }
            conversation.getAllMessages().add(message);
            save();
        }
    }

    /**
     * Removes the conversation with the given chat user from memory and from storage. The
     * messages go with it whatever deleteMessages says, since they are kept only inside it.
     *
     * @return whether there was such a conversation
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        synchronized (conversations) {
            boolean removed = conversations.remove(username) != null;
            save();
            return removed;
        }
    }

    void clear() {
        conversations.clear();
    }

    private void save() {
        String json = gson.toJson(new ArrayList<>(conversations.values()));
        prefs().edit().putString(KEY_PREFIX + client.getCurrentUser(), json).apply();
    }

    private SharedPreferences prefs() {
        return client.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
