/*
 * Stand-in for the event bus SDK (org.simple.eventbus): the thread on which a subscriber is called.
 */
package org.simple.eventbus;

/**
 * Delivery thread of a {@link Subscriber} method. The app only uses {@link #MAIN}.
 */
public enum ThreadMode {
    /** Called on the main (UI) thread. */
    MAIN
}
