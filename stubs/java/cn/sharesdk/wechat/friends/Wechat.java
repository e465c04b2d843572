/*
 * Stand-in for the sign-in and share SDK: the Wechat platform, known by its name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
