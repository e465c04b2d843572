/*
 * Stand-in for the chat SDK's connection listener: the on-device client reports onConnected to
 * every registered listener when a login succeeds.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    /**
     * @param error the reason code of the disconnect
     */
    void onDisconnected(int error);
}
