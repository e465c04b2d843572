/*
 * Stand-in for the chat UI kit's entry point: initialises the on-device chat client with the
 * app's context and keeps that context for the kit's own storage.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    private static EaseUI instance;

    private Context appContext;
    private EaseUserProfileProvider userProfileProvider;

    /**
     * Gives the nickname and avatar of a chat user.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Initialises the chat client on the given context; calling it again starts it afresh.
     *
     * @return true, the kit being initialised
     */
    public synchronized boolean init(Context context, EMOptions options) {
        appContext = context;
        EMClient.getInstance().init(context, options);
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    /**
     * @return the context given to init
     */
    public Context getContext() {
        return appContext;
    }
}
