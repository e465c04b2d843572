/*
 * Stand-in for the chat SDK's group manager. The on-device client has no groups, so loading
 * them does nothing.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
