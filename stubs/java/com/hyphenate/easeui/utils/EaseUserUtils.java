/*
 * Stand-in for the chat UI kit's user helpers: the nickname and avatar of chat users, saved as
 * JSON in the app's shared preferences under the chat user name.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EaseUserUtils {

    private static final String PREFS_NAME = "ease_users";
    private static final Gson gson = new Gson();

    /**
     * Fetches a chat user's nickname and avatar (and saves them with doSaveEaseUser).
     */
    public interface SyncUserDataFromServer {
        void doSyncEaseUserNickAndImage(String imUserName);
    }

    /**
     * @return the saved user, or null when none is saved under that chat user name
     */
    public static EaseUser getUserInfo(String username) {
        String json = prefs().getString(username, null);
        return json == null ? null : gson.fromJson(json, EaseUser.class);
    }

    public static void doSaveEaseUser(String nick, String avatar, String imUserName) {
        prefs().edit().putString(imUserName, gson.toJson(new EaseUser(imUserName, nick, avatar))).apply();
    }

    public static void doRemoveEaseUser(String imUserName) {
        prefs().edit().remove(imUserName).apply();
    }

    /**
     * Asks the callback to fetch each user of the loaded conversations that is not saved yet.
     */
    public static void doCacheConversationUser(SyncUserDataFromServer callback) {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<String> usernames;
        synchronized (conversations) {
            usernames = new ArrayList<>(conversations.keySet());
        }
        for (String username : usernames) {
            if (getUserInfo(username) == null) {
                callback.doSyncEaseUserNickAndImage(username);
            }
        }
    }

    private static SharedPreferences prefs() {
        return EaseUI.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
