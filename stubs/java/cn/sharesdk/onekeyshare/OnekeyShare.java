/*
 * Stand-in for the sign-in and share SDK's one-key share sheet: lists the share platforms and
 * reports the chosen one. Nothing is sent anywhere.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * One share: its content is set first, then {@link #show} opens the sheet of platforms.
 */
public class OnekeyShare {

    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private PlatformActionListener callback;
    private String title;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Signing in to a platform is not needed to share here, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    /** The title heads the sheet. */
    public void setTitle(String title) {
        this.title = title;
    }

    /** The text would go to the platform; nothing is sent here. */
    public void setText(String text) {
    }

    /** The image would go to the platform; nothing is sent here. */
    public void setImageUrl(String imageUrl) {
    }

    /**
     * Shows the sheet of the four platforms. Picking one reports onComplete with that platform and
     * {@link Platform#ACTION_SHARE}; 取消 or Back reports onCancel (with no platform).
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                        callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel(null, Platform.ACTION_SHARE);
                    }
                })
                .show();
    }
}
