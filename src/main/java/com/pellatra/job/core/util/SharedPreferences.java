/*
 * Singleton over the app's private preference file, with string and int getters and setters. Each
 * call fetches the file through the AppContext instance. Writes use apply(), which updates memory
 * at once and saves to disk in the background.
 */
package com.pellatra.job.core.util;

import android.content.Context;

import com.pellatra.job.core.common.AppContext;

/**
 * 应用偏好文件的读写
 */
public class SharedPreferences {

    private static final String PREFS_NAME = "pellatra_job";
    private static final SharedPreferences INSTANCE = new SharedPreferences();

    public static SharedPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached here; Android returns the same in-memory instance for a given name, so repeated
     * lookups are cheap. The full name is needed because this class shadows the platform
     * interface.
     */
    private android.content.SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
