/*
 * Stand-in for the chat UI kit's user: a chat user with the nickname and avatar shown for it.
 * Plain fields, so the kit stores it as JSON.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private String username;
    private String nick;
    private String avatar;

    public EaseUser(String username, String nick, String avatar) {
        this.username = username;
        this.nick = nick;
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    /**
     * @return the avatar image URL, or null
     */
    public String getAvatar() {
        return avatar;
    }
}
