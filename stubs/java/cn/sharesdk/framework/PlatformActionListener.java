/*
 * Stand-in for the sign-in and share SDK: the callback of a platform's sign-in or share.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told how a sign-in ({@link Platform#showUser}) or a share ({@code OnekeyShare.show}) ended.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
