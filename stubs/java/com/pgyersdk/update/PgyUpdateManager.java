/*
 * Stand-in for the app-distribution update SDK (com.pgyersdk.update): no distribution service is
 * reachable here, so registering finds no update and shows nothing.
 */
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

    /** Would check for a newer build of the app; here there is none. */
    public static void register(Activity activity) {
    }
}
