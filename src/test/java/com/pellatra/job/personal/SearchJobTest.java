/*
 * Drives the job search tab of MainActivity through Robolectric against the test job backend:
 * paging by pull gestures, the keyword box, and the post, wage, city and district filter popups.
 * Each step acts on the UI and then waits for the adapter to reach an exact row count, so the
 * count is also the check that the right query reached the backend. answerLate reaches into
 * JobServer by reflection to hold back one search answer and show that a stale reply does not
 * overwrite a newer search. The popup helpers read whichever popup Robolectric saw last, so they
 * must run right after the tap that opened it.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellatra.job.core.view.flowlayout.FlowLayout;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.SplashActivity;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.model.entity.JobListEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.JobServer;

/** The job search tab of the main screen. */
public class SearchJobTest extends AppTestBase {

    @Test
    public void pagesPullsAndKeywordSearch() throws Exception {
        // Opening the main screen loads the first page of ten unfiltered jobs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PullToRefreshListView list = main.findViewById(R.id.job_pull_listview);
        waitForRows(list, 10);
        assertEquals("南京宏达电子有限公司 江苏省-南京市-玄武区", rows(list).get(0));
        // a row that showed welfare tags, used again for a job without welfare, shows none
        ListView view = list.getRefreshableView();
        // Row 0 is drawn with no view to reuse, so it inflates a new row and fills in its welfare
        // tags.
        View recycled = view.getAdapter().getView(0, null, view);
        assertTrue(((ViewGroup) recycled.findViewById(R.id.welfare_layout)).getChildCount() > 0);
        ((JobListEntity.JobListData) view.getAdapter().getItem(1)).welfareList = new ArrayList<>();
        assertEquals(0, ((ViewGroup) view.getAdapter().getView(1, recycled, view).findViewById(R.id.welfare_layout)).getChildCount());

        // Each pull(list, false) loads the next page of ten; the third page holds only five,
        // giving 25 rows.
        assertTrue(pull(list, false));
        waitForRows(list, 20);
        assertTrue(pull(list, false));
        waitForRows(list, 25);
        assertEquals("深圳顺联物流有限公司 浙江省-宁波市-鄞州区", rows(list).get(24));
        // The last page was short: pulling up no longer loads.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        // A refresh pull goes back to the first page and makes load-more available again.
        assertTrue(pull(list, true));
        waitForRows(list, 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        EditText search = main.findViewById(R.id.title_edit);
        // Typing runs the search with no submit step; this keyword matches four jobs, all sharing
        // the company and province prefix checked below.
        search.setText("快递");
        waitForRows(list, 4);
        for (String row : rows(list)) {
            assertTrue(row, row.startsWith("深圳顺联物流有限公司 广东省-"));
        }
        // Clearing the box searches again with no keyword, which brings back ten rows.
        search.setText("");
        waitForRows(list, 10);
        // typing on: the answer for "司" comes after the one for "司机", and the list stays on "司机"
        CountDownLatch late = answerLate(() -> search.setText("司"));
        search.setText("司机");
        waitForRows(list, 4);
        // Releasing the held answer lets it arrive after the newer one; the following second of
        // waiting gives it time to be handled, and the list must still hold the four "司机" rows.
        late.countDown();
        long answered = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals(4, list.getRefreshableView().getAdapter().getCount());
    }

    /**
     * Sends a search by the action; the server holds its answer back until the returned latch is
     * counted down, as a slow network would, and answers the searches after it at once.
     */
    private static CountDownLatch answerLate(Runnable action) throws Exception {
        // The backend's HttpServer and its private handle method are read reflectively so that one
        // request can be routed around the normal handler and answered later.
        Field field = JobServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        Method handle = JobServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        // The context path is taken from the search URL, so only search requests reach the
        // override.
        String path = new URL(HttpApiData.INDEX_SEARCHJOBS).getPath();
        CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
        http.createContext(path, exchange -> {
            // The override removes itself on its first request, so only that one search is held
            // and later searches go to the server's own handling at once.
            http.removeContext(path);
            arrived.countDown();
            // The answer is produced on a new thread, so the exchange handler returns at once and
            // the server can serve the next search while this one waits.
            new Thread(() -> {
                try {
                    // It waits at most ten seconds for the latch and then answers through the
                    // normal handler whether or not it was released.
                    release.await(10, TimeUnit.SECONDS);
                    handle.invoke(server, exchange);
                } catch (ReflectiveOperationException | InterruptedException e) {
                    throw new AssertionError(e);
                }
            }).start();
        });
        action.run();
        // Waiting for arrival makes sure the held request is in flight before the caller sends the
        // next one.
        waitUntil(() -> arrived.getCount() == 0);
        return release;
    }

    @Test
    public void cityDistrictPositionAndSalaryFilters() {
        login("13800000002", "123456");
        // Through the start screen, which loads the province data that the district menu uses.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen hands over to the main screen, which follow returns.
        MainActivity main = follow();
        PullToRefreshListView list = main.findViewById(R.id.job_pull_listview);
        waitForRows(list, 10);

        // With no city chosen, the district tab refuses with a toast.
        tap(main.findViewById(R.id.filter_area_layout));
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());

        // The first option, 不限, clears the post filter; choosing a post narrows the list to its
        // four jobs and shows the choice on the tab.
        assertEquals(Arrays.asList("不限", "普工", "电工", "焊工", "司机", "仓管", "厨师", "保安", "快递员"),
                menu(main, R.id.filter_post_layout));
        choose(main, "司机");
        waitForRows(list, 4);
        assertEquals("司机", text(main, R.id.filter_post));
        menu(main, R.id.filter_post_layout);
        choose(main, "不限");
        waitForRows(list, 10);
        // The wage filter works the same way: 3000-5000 leaves five jobs and 不限 brings back ten.
        menu(main, R.id.filter_wage_layout);
        choose(main, "3000-5000");
        waitForRows(list, 5);
        menu(main, R.id.filter_wage_layout);
        choose(main, "不限");
        waitForRows(list, 10);

        // The city popup is the hot-city flow layout rather than a list; picking a city narrows
        // the list to seven jobs and fills the district menu, which starts with 全部.
        assertEquals(Arrays.asList("南京市", "广州市", "深圳市", "杭州市"), menu(main, R.id.filter_city_layout));
        choose(main, "南京市");
        waitForRows(list, 7);
        assertEquals("南京市", text(main, R.id.filter_city));
        assertEquals(Arrays.asList("全部", "玄武区", "秦淮区", "鼓楼区"), menu(main, R.id.filter_area_layout));
        // City and district filters combine, so 玄武区 leaves three rows, all from that district.
        choose(main, "玄武区");
        waitForRows(list, 3);
        assertEquals(Arrays.asList("南京宏达电子有限公司 江苏省-南京市-玄武区", "南京宏达电子有限公司 江苏省-南京市-玄武区",
                "南京宏达电子有限公司 江苏省-南京市-玄武区"), rows(list));
    }

    /** Opens a filter's popup by its tab and returns the options it shows. */
    private static List<String> menu(Activity main, int tabId) {
        tap(main.findViewById(tabId));
        // getLatestPopupWindow gives the popup shown by the tap just made, which is why menu taps
        // first and reads straight after.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> texts = new ArrayList<>();
        // options waits until the popup's options have loaded, so the returned texts are complete.
        for (View option : options(popup)) {
            texts.add(((TextView) option).getText().toString());
        }
        return texts;
    }

    /** Taps the option with this text in the open popup; the popup closes. */
    private static void choose(Activity main, String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> options = options(popup);
        // Every option with matching text is clicked: hot-city items take a plain click, while
        // list rows go through performItemClick so the ListView's item listener runs with the
        // right position.
        for (int i = 0; i < options.size(); i++) {
            if (((TextView) options.get(i)).getText().toString().equals(text)) {
                ListView menu = popup.getContentView().findViewById(R.id.option_listview);
                if (menu == null) {
                    options.get(i).performClick();
                } else {
                    menu.performItemClick(options.get(i), i, i);
                }
            }
        }
        // Each choice must close the popup; a choice that leaves it open fails here.
        assertFalse(popup.isShowing());
    }

    /** The option views of a popup: hot city items or menu rows, once loaded. */
    private static List<View> options(PopupWindow popup) {
        // A popup holds either the hot-city flow layout or the option list, and whichever one
        // findViewById finds decides how the options are read.
        FlowLayout cities = popup.getContentView().findViewById(R.id.hot_city_flowlayout);
        ListView menu = popup.getContentView().findViewById(R.id.option_listview);
        // Options can fill in after the popup opens, so this waits for at least one.
        waitUntil(() -> cities != null ? cities.getChildCount() > 0 : menu.getAdapter().getCount() > 0);
        List<View> options = new ArrayList<>();
        for (int i = 0; i < (cities != null ? cities.getChildCount() : menu.getAdapter().getCount()); i++) {
            // List rows are taken from the adapter rather than from the ListView's children, so
            // every row is read whether or not it has been laid out.
            options.add(cities != null ? cities.getChildAt(i).findViewById(R.id.cityfilter_item)
                    : menu.getAdapter().getView(i, null, menu));
        }
        return options;
    }

    /** Waits until the list holds exactly this many rows. */
    private static void waitForRows(PullToRefreshListView list, int count) {
        // Also waiting for refreshing to end keeps the next pull from starting while the previous
        // load is still running.
        waitUntil(() -> list.getRefreshableView().getAdapter().getCount() == count && !list.isRefreshing());
    }

    /** Each row's company name and place, as the list's adapter draws them. */
    private static List<String> rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is drawn with no recycled view, so its text reflects only that row's data.
            View row = view.getAdapter().getView(i, null, view);
            rows.add(((TextView) row.findViewById(R.id.post_name_txt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.post_desc_txt)).getText());
        }
        return rows;
    }
}
