package com.pellatra.job.core.util;

import android.widget.Toast;

import com.pellatra.job.core.common.AppContext;

/**
 * 短提示
 */
public class ToastUtil {

    /**
     * Uses the application context, so callers need no activity.
     */
    public static void showToast(String msg) {
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
