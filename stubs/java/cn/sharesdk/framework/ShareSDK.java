/*
 * Stand-in for the sign-in and share SDK: the entry point handing out platforms.
 */
package cn.sharesdk.framework;

/**
 * Hands out the platform of a name (for example {@code QQ.NAME}).
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
