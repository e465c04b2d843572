package com.pellatra.job.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.JobServer;

import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.personal.common.PersonalApplication;

import org.simple.eventbus.EventBus;

/**
 * Runs the app under Robolectric against the backend stand-in, started fresh for each test class on
 * the port that the build's "job.domain" setting points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static JobServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobServer.start(Integer.getInteger("backend.port"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test has a new Application, but static state lives on: screens a test left open are taken
     * off the bus, and the province data and the location fix kept in memory are dropped.
     */
    @After
    public void clearStaticState() throws Exception {
        java.lang.reflect.Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        PersonalApplication.provinceModel = null;
        AppContext.location = null;
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive on it from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the next screen the app starts, then creates and shows it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees on a screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
