package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.JobServer;

import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.common.PersonalApplication;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.UserModel;
import com.pellatra.job.personal.util.StorageUtil;

import org.simple.eventbus.EventBus;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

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

    /** Restarts the backend stand-in with a fresh store: the sessions it gave out are gone. */
    public static void restartServer() throws Exception {
        server.stop();
        server = JobServer.start(Integer.getInteger("backend.port"));
    }

    /**
     * Each test has a new Application, but static state lives on: the requests a test left running
     * answer within it (a late answer would land in the next test), screens a test left open are taken
     * off the bus, and the province data and the location fix kept in memory are dropped.
     */
    @After
    public void clearStaticState() throws Exception {
        java.lang.reflect.Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        do {
            waitUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        } while (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty());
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

    /** Waits for the next screen the app starts and returns its intent. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen the app starts, then creates and shows it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        Intent next = nextStarted();
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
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

    /**
     * Lets the next tap through xUtils' quick-click guard: its @Event handlers drop a click or item click
     * that comes within 300 ms (wall clock) of the last one, so the last-click time is cleared.
     */
    public static void passClickGuard() {
        try {
            java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view as a person would, past xUtils' quick-click guard. */
    public static void tap(View view) {
        passClickGuard();
        view.performClick();
    }

    /** Taps the view with this id on a screen, past xUtils' quick-click guard. */
    public static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps a list row at this position, past xUtils' quick-click guard. */
    public static void tapItem(AdapterView<?> list, View row, int position) {
        passClickGuard();
        list.performItemClick(row, position, 0);
    }

    /** The text of the TextView with this id in a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id on a screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types a text into the field with this id on a screen. */
    public static void setText(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** All views of a type in a view tree, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view in a tree that shows exactly this text (dialogs of the stand-ins have no ids). */
    public static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Taps the view showing this text in a view tree, then runs the main looper. */
    public static void clickText(View root, String text) {
        withText(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing this text in a dialog, then runs the main looper. */
    public static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the row of a list (a dialog's or a sheet's) whose item shows this text. */
    public static void choose(ListView items, String label) {
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Types the account in the sign-in stand-in's dialog and confirms it. */
    public static void signIn(Dialog dialog, String account) {
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(account);
        clickText(dialog, "确定");
    }

    /** A finger drag on a view: down at (x, y), moving by (dx, dy), up; then the main looper runs. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, x, y, dx, dy);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a pull-to-refresh list to its start (fromStart) or end and pulls it from there with a
     * finger; returns whether it was refreshing as the finger lifted. The main looper runs after.
     */
    public static boolean pull(PullToRefreshBase<?> view, boolean fromStart) {
        shadowOf(Looper.getMainLooper()).idle();
        if (view.getRefreshableView() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getRefreshableView();
            list.setSelection(fromStart ? 0 : list.getCount() - 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0, fromStart ? 400 : -400);
        boolean refreshing = view.isRefreshing();
        shadowOf(Looper.getMainLooper()).idle();
        return refreshing;
    }

    private static void touch(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float[][] points = {{x, y}, {x + dx / 4, y + dy / 4}, {x + dx, y + dy}, {x + dx, y + dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** An answer to one of the app's HttpMethod calls, of either callback kind. */
    public static final class Reply implements HttpMethod.CommonApiCallback, HttpMethod.CommonApiCallbackWithModel {
        public boolean done;
        public Object model;
        public String error;

        public void success(String apiName) {
            done = true;
        }

        public void success(String apiName, Object returnModel) {
            model = returnModel;
            done = true;
        }

        public void failure(String apiName, String message) {
            error = message;
            done = true;
        }
    }

    /** Runs one of the app's calls, waits for its answer and returns its model; a refusal fails the test. */
    public static Object call(Consumer<Reply> request) {
        Reply reply = new Reply();
        request.accept(reply);
        waitUntil(() -> reply.done);
        if (reply.error != null) {
            throw new AssertionError(reply.error);
        }
        return reply.model;
    }

    /** Logs in by the app's own call (HttpMethod.doUserLogin) and checks that this user is now stored. */
    public static void login(String phone, String password) {
        call(reply -> HttpMethod.doUserLogin(reply, phone, password));
        assertEquals(phone, StorageUtil.doGetUser().phone);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in by a third-party account (made on first use) through the app's call; returns the stored user. */
    public static UserEntitiy thirdLogin(String account, String platform, String token) {
        call(reply -> HttpMethod.doThirdLogin(reply, account, platform, token));
        shadowOf(Looper.getMainLooper()).idle();
        return StorageUtil.doGetUser();
    }

    /** The logged-in user's record as the backend now holds it. */
    public static UserEntitiy mine() {
        return ((UserModel) call(HttpMethod::doGetMineInfo)).result;
    }
}
