/*
 * Stateless helpers over Android system services. They show and hide the soft keyboard through
 * InputMethodManager and read screen size from display metrics. They also read this app's version
 * from its own PackageInfo through the AppContext instance, and open the dialer with a number
 * filled in.
 */
package com.pellatra.job.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pellatra.job.core.common.AppContext;

/**
 * 设备相关：软键盘、屏幕尺寸、版本号、拨号
 */
public class DeviceUtil {

    /**
     * 收起 view 所在窗口的软键盘
     */
    public static void hideSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, since hiding uses its window token; flag 0 hides
        // the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 为 view 弹出软键盘
     */
    public static void showSystemKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline; the view normally needs focus for it
        // to take effect.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * @return 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        // Taken from the current display metrics, so width and height swap with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 屏幕高度（像素）
     */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static PackageInfo getPackageInfo() {
        AppContext app = AppContext.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is rethrown unchecked instead of
            // handled.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return 本应用的 versionCode
     */
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * @return 本应用的 versionName
     */
    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void doTel(Activity activity, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
