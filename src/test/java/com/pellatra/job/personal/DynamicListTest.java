/*
 * Holds two list scenarios and the static helpers that the other dynamic tests import.
 * squareAndCareLists adds six posts so the square spans two pages of ten, then checks likes,
 * shares, counts after a reload, the taps on a row, the followed list refilling to a full page,
 * and deleting one's own post from the user-center tab. nearbyPeople sets a GPS location, then
 * checks the nearby tab's distances, the gender filter sheet, paging once nine more located users
 * exist, row reuse for the age field, and a failed pull. contents and row read the adapter
 * directly rather than the views on screen.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.core.view.pulltozoomview.PullToZoomListViewEx;
import com.pellatra.job.personal.activity.DynamicDetailActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreenActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.entity.NearbyListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


public class DynamicListTest extends AppTestBase {

    /** Square paging, like/unlike, share, detail, user, images; the care list; deleting one's own. */
    @Test
    public void squareAndCareLists() {
        login("13800000002", "123456");
        // Six new posts plus the five seeded make eleven, one more than the first page of ten. The
        // first load therefore shows ten, and one pull-up adds the eleventh.
        for (int i = 1; i <= 6; i++) {
            String content = "第" + i + "条";
            call(reply -> HttpMethod.doPostDynamic(reply, content, ""));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        PullToRefreshListView square = main.findViewById(R.id.square_pull_listview);
        ListView list = square.getRefreshableView();
        waitUntil(() -> contents(list).size() == 10);
        // Newest come first: the six new posts sit at 0 to 5, so index 6 is the newest seeded one.
        assertEquals("新工作第一天，同事都很好。", contents(list).get(6));
        assertTrue(contents(list).get(0).startsWith("第"));
        pull(square, false);
        waitUntil(() -> contents(list).size() == 11);
        // Once the last page has loaded the mode drops to PULL_FROM_START, so no further pull-up
        // is offered.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, square.getMode());

        row(list, "有没有姐妹知道哪里招包吃住的普工？").findViewById(R.id.up_layout).performClick();
        waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        row(list, "今天在新街口找到一份电工的活，工资日结，开心！").findViewById(R.id.up_layout).performClick();
        waitUntil(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // The first share dialog is closed with its negative button, so only the second share, to
        // QQ, reaches the server.
        row(list, "送完最后一单，收工！").findViewById(R.id.share_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        row(list, "送完最后一单，收工！").findViewById(R.id.share_layout).performClick();
        choose(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "QQ");
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // A pull-down reloads only the first page, ten items, so a second pull-up is needed before
        // row can reach all eleven with fresh counts.
        pull(square, true);
        waitUntil(() -> !square.isRefreshing() && contents(list).size() == 10);
        pull(square, false);
        waitUntil(() -> contents(list).size() == 11);
        // These counts come from the reload, so they show what the server stored for the like, the
        // unlike and the QQ share.
        assertEquals("2", text(row(list, "有没有姐妹知道哪里招包吃住的普工？"), R.id.thumb_up_times_tv));
        assertEquals("1", text(row(list, "今天在新街口找到一份电工的活，工资日结，开心！"), R.id.thumb_up_times_tv));
        assertEquals("2", text(row(list, "送完最后一单，收工！"), R.id.share_times_tv));

        // One row serves three taps. The item tap opens the detail screen, the head image opens
        // the user page with userId 1, and the second gallery image opens the full-screen gallery
        // at position 1 of its two images.
        View first = row(list, "今天在新街口找到一份电工的活，工资日结，开心！");
        tapItem(list, first, list.getPositionForView(first));
        assertTrue(follow() instanceof DynamicDetailActivity);
        first.findViewById(R.id.userhead_img).performClick();
        assertEquals("1", follow().getIntent().getExtras().get("userId").toString());
        ((ViewGroup) first.findViewById(R.id.dynamic_image_gallery)).getChildAt(1).performClick();
        ImageGalleyFullScreenActivity gallery = follow();
        assertEquals(2, gallery.getIntent().getStringArrayListExtra("images").size());
        assertEquals(1, gallery.getIntent().getIntExtra("position", 0));

        // The third dynamic tab shows ViewPager page 2, the followed list.
        tap(main.findViewById(R.id.dynamic_tab3));
        waitUntil(() -> page(main) == 2);
        PullToRefreshListView carePull = main.findViewById(R.id.foucs_pull_listview);
        ListView care = carePull.getRefreshableView();
        // Two items make a short first page, after which the list stops offering load-more.
        waitUntil(() -> contents(care).equals(List.of("分享一个找工作的小技巧：多看看职位下面的评论。",
                "今天在新街口找到一份电工的活，工资日结，开心！")));
        // a full first page after that short one lets the list load more again
        login("13800000001", "123456");
        // Eight posts from the followed user plus the two already shown make ten, a full page, so
        // the refreshed list switches back to mode BOTH.
        for (int i = 1; i <= 8; i++) {
            String content = "张" + i;
            call(reply -> HttpMethod.doPostDynamic(reply, content, ""));
        }
        login("13800000002", "123456");
        pull(carePull, true);
        waitUntil(() -> contents(care).size() == 10 && !carePull.isRefreshing());
        assertEquals(PullToRefreshBase.Mode.BOTH, carePull.getMode());

        // The user-center list exists only once that tab's fragment has built its view, so the
        // test waits for the view before reading it.
        tap(main.findViewById(R.id.tab4_layout));
        waitUntil(() -> main.findViewById(R.id.pulltozoom_listlview) != null);
        ListView mine = ((PullToZoomListViewEx) main.findViewById(R.id.pulltozoom_listlview)).getPullRootView();
        waitUntil(() -> contents(mine).size() == 8);
        // In the user-center list, the share button on one's own dynamic leads to the delete
        // confirmation.
        row(mine, "第6条").findViewById(R.id.share_layout).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // No extra wait is needed: by the time the success toast appears the row is gone, taking
        // the list from 8 to 7.
        assertEquals(7, contents(mine).size());
        assertTrue(!contents(mine).contains("第6条"));
    }

    /** Nearby people by distance, the gender filter sheet, the last page, opening a person. */
    @Test
    public void nearbyPeople() throws Exception {
        login("13800000001", "123456");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(118.7969);
        here.setLatitude(32.0603);
        here.setTime(System.currentTimeMillis());
        // The permission and the last known location are set before MainActivity is built, so the
        // screen can read the location as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        // Advances the main looper's clock by 1.1 s, so that work the screen posted with a delay
        // of up to that long has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap(main.findViewById(R.id.dynamic_tab2));
        waitUntil(() -> page(main) == 1);
        PullToRefreshListView nearby = main.findViewById(R.id.nearby_pull_listview);
        ListView list = nearby.getRefreshableView();
        // The page was first loaded beside the square, before the fix: a pull sends the fix.
        waitUntil(() -> names(list).size() == 2);
        pull(nearby, true);
        waitUntil(() -> names(list).equals(List.of("李姐", "王小明")));
        String distance = text(list.getChildAt(list.getHeaderViewsCount()), R.id.distance_txt);
        // The pattern requires 距离, four digits starting with 1, then m, i.e. a distance of 1000 to
        // 1999 metres from the set point.
        assertTrue(distance, distance.matches("距离1\\d{3}m"));
        // Both people fit in one page, so pull-up stays off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, nearby.getMode());

        // right_option opens the filter sheet. Its 取消 closes the sheet and leaves the list
        // unchanged.
        main.findViewById(R.id.right_option).performClick();
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertEquals(List.of("李姐", "王小明"), names(list));
        main.findViewById(R.id.right_option).performClick();
        choose(sheet(), "只看男生");
        waitUntil(() -> names(list).equals(List.of("王小明")));
        main.findViewById(R.id.right_option).performClick();
        choose(sheet(), "只看女生");
        waitUntil(() -> names(list).equals(List.of("李姐")));

        // The first data row sits just after the header views. Tapping it starts
        // UsercenterActivity with that person's userId.
        View row = list.getChildAt(list.getHeaderViewsCount());
        tapItem(list, row, list.getPositionForView(row));
        UsercenterActivity person = follow();
        assertEquals("2", person.getIntent().getStringExtra("userId"));

        // paging: nine more located users make 11 people under 全部 -> two pages
        for (int i = 0; i < 9; i++) {
            // Each pass signs in a new third-party user and then uploads that user's place. The
            // order matters because each upload belongs to the user signed in at the time.
            thirdLogin("near" + i, "qq", "t");
            call(c -> HttpMethod.doUpdatePlace(c, "118.80", "32.07"));
        }
        // Signs in again as the original viewer so that the nearby list is fetched for that user.
        login("13800000001", "123456");
        main.findViewById(R.id.right_option).performClick();
        choose(sheet(), "全部");
        waitUntil(() -> names(list).size() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, nearby.getMode());
        // the new users have no age: a row that showed 李姐's age, used again for one of them, shows none
        View recycled = list.getAdapter().getView(list.getHeaderViewsCount() + names(list).indexOf("李姐"), null, list);
        assertEquals("28岁", text(recycled, R.id.sex_age_txt));
        // Passing that row back as convertView for the first data row, a new user without an age,
        // must clear the age text to "" rather than keep "28岁".
        assertEquals("", text(list.getAdapter().getView(list.getHeaderViewsCount(), recycled, list), R.id.sex_age_txt));
        // The pull-up loads the eleventh person, the last page, so the mode returns to
        // PULL_FROM_START.
        pull(nearby, false);
        waitUntil(() -> names(list).size() == 11 && !nearby.isRefreshing());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, nearby.getMode());
        // a filter chosen after a pull-up lists its people from the first page
        main.findViewById(R.id.right_option).performClick();
        choose(sheet(), "只看女生");
        waitUntil(() -> names(list).equals(List.of("李姐")));
        // a pull that fails on the network stops its indicator
        server.stop();
        try {
            assertTrue(pull(nearby, true));
            waitUntil(() -> !nearby.isRefreshing());
        } finally {
            startServer();
        }
    }

    /**
     * Keeps only NearbyListData items, in adapter order, and ignores header or other kinds of
     * items.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NearbyListEntity.NearbyListData) {
                names.add(((NearbyListEntity.NearbyListData) item).userName);
            }
        }
        return names;
    }

    /** The item list of the action sheet shown last. */
    private static ListView sheet() {
        // The index path depends on the sheet's layout: the ListView is the second child of the
        // content view's first child. A change to that layout breaks this lookup.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
    }

    private static int page(MainActivity main) {
        // Page 1 is the nearby list and page 2 the followed list, as the tab taps in the tests
        // show.
        return ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem();
    }

    /** The texts of the dynamics the list holds, top to bottom. */
    static List<String> contents(ListView list) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass because a list that has not loaded yet has none.
        // The result is then empty rather than an exception, so waitUntil can keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DynamicListEntity.DynamicListData) {
                texts.add(((DynamicListEntity.DynamicListData) item).content);
            }
        }
        return texts;
    }

    /** The row showing the dynamic with this text, scrolled into view. */
    static View row(ListView list, String content) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DynamicListEntity.DynamicListData
                    && content.equals(((DynamicListEntity.DynamicListData) item).content)) {
                // setSelection scrolls to the item, and idling 100 ms lets layout create its child
                // view. The child index is the adapter position minus the first visible position.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // Confirms that the picked child really shows this text before it is returned.
                assertEquals(content, text(row, R.id.content_tv));
                return row;
            }
        }
        // Reached only when no DynamicListData item has this text.
        throw new AssertionError("no row " + content);
    }
}
