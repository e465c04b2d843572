/*
 * Stand-in for the sign-in and share SDK: what a platform keeps about its signed-in user.
 */
package cn.sharesdk.framework;

/**
 * The signed-in account of one platform: filled when the sign-in dialog is confirmed.
 */
public class PlatformDb {

    String userId;
    String userName;
    String token;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
