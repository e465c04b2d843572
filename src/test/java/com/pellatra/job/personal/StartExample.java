package com.pellatra.job.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (the host's part only, run by the README's start command, not by the test run):
 * launches the manifest's launcher activity with the backend stand-in running, follows the screens
 * the app opens until it settles, and prints the screen it reached.
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started: " + screen.getClass().getName());
        waitUntil(() -> !StorageUtil.getAddressProvince().isEmpty());
        System.out.println("province data from the backend: " + StorageUtil.getAddressProvince().size() + " provinces");
        while (true) {
            try {
                screen = follow();
            } catch (AssertionError settled) {
                break;
            }
            System.out.println("opened: " + screen.getClass().getName());
        }
        TextView title = screen.findViewById(R.id.title_name);
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("title: " + (title == null ? "" : title.getText()));
        System.out.println("texts: " + visibleTexts(screen.getWindow().getDecorView()));
    }
}
