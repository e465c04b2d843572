/*
 * Stand-in for the chat SDK's client. No chat server can be reached, so this is a small client
 * on the device: a login succeeds for any non-empty user and password, the logged-in chat user
 * is remembered in the app's shared preferences (so it is logged in again after a restart), and
 * callbacks arrive on the main looper as the SDK's asynchronous calls would.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {

    private static final String PREFS_NAME = "em_client";
    private static final String KEY_USER = "current_user";

    private static EMClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private Context context;
    private String currentUser;

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Starts the client afresh on the given context: keeps it for storage, drops the connection
     * listeners, and logs the remembered chat user in again with that user's conversations.
     */
    public void init(Context context, EMOptions options) {
        this.context = context;
        connectionListeners.clear();
        currentUser = prefs().getString(KEY_USER, null);
        chatManager.loadAllConversations();
    }

    /**
     * Succeeds for a non-empty user and password: remembers the user, loads its conversations,
     * reports onSuccess and then onConnected to the connection listeners. Otherwise reports
     * onError a second later, as a refusal from a server would come.
     */
    public void login(final String username, final String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onError(202, "用户名或密码为空");
                }
            }, 1000);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = username;
                prefs().edit().putString(KEY_USER, username).apply();
                chatManager.loadAllConversations();
                callback.onSuccess();
                for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Forgets the logged-in chat user; the stored conversations stay for its next login.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                prefs().edit().remove(KEY_USER).apply();
                chatManager.clear();
                callback.onSuccess();
            }
        });
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Adds the listener once; adding it again has no effect.
     */
    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    String getCurrentUser() {
        return currentUser;
    }

    Context getContext() {
        return context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
