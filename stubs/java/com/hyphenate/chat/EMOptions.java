/*
 * Stand-in for the chat SDK's options given at initialisation. The on-device client has no
 * contacts, so the invitation setting is only kept.
 */
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }
}
