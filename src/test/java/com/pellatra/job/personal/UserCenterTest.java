/*
 * Checks the user center in three forms: another user's center, one's own center inside
 * MainActivity at tab index 3, and one's own center opened as its own screen. It also checks the
 * follow and fan lists. The tests switch accounts, change server data through HttpMethod calls
 * passed to call, and then wait for views to match, since every reply is asynchronous. Image
 * changes pass results between activities by hand with receiveResult, first from the edit gallery
 * and then from the selector. Server outages are tested at the end of each method, and the server
 * is started again afterwards.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.activity.FriendsListActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreenActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.SettingActivity;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The user center, and the follow and fan lists. */
public class UserCenterTest extends AppTestBase {

    @Test
    public void userCenterOfAnotherUserAndOfOneself() throws Exception {
        login("13800000003", "654321");
        // User 2 starts with one fan. Following raises this to two and unfollowing lowers it back;
        // each count is read from a newly built center.
        Activity other = center("2", "李姐");
        assertEquals("1", text(other, R.id.fans_count));
        // On another user's center, tapping the background shows no dialog. On one's own center,
        // further down, the same tap asks first.
        other.findViewById(R.id.iv_zoom).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        other.findViewById(R.id.foucs_btn).performClick();
        waitUntil(() -> text(other, R.id.foucs_btn).equals("取消关注"));
        assertEquals("2", text(center("2", "李姐"), R.id.fans_count));
        other.findViewById(R.id.foucs_btn).performClick();
        waitUntil(() -> text(other, R.id.foucs_btn).equals("关注"));
        assertEquals("1", text(center("2", "李姐"), R.id.fans_count));
        // Chat opens a screen titled with the other user's name. The avatar opens the full-screen
        // gallery with the server path of their picture.
        other.findViewById(R.id.chat_btn).performClick();
        assertEquals("李姐", text(follow(), R.id.title_name));
        other.findViewById(R.id.uc_userhead).performClick();
        ImageGalleyFullScreenActivity avatar = follow();
        assertTrue(avatar.getIntent().getStringArrayListExtra("images").get(0).endsWith("/grzx/files/pic2.png"));

        login("13800000001", "123456");
        // Sets this account's background to pic2, so both image fields have known values before
        // the center is shown.
        call(reply -> HttpMethod.doUpdateUserBackImg(reply, "files/pic2.png"));
        assertEquals("files/pic1.png files/pic2.png", StorageUtil.doGetUser().userImg + " " + StorageUtil.doGetUser().userBgimg);
        // Writes a 60 by 40 PNG into the public pictures folder so the image selector has a first
        // picture to offer.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The "index" extra 3 opens MainActivity on the user-center tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup().get();
        ListView dynamics = ((ListView) main.findViewById(R.id.pulltozoom_listlview).findViewById(android.R.id.list));
        // The list's header views are subtracted so that only dynamics are counted.
        waitUntil(() -> dynamics.getAdapter().getCount() - dynamics.getHeaderViewsCount() == 2);
        // Title, dynamic, follow and fan counts are joined into one string, so a failure shows all
        // four values.
        assertEquals("张师傅 2 1 2", text(main, R.id.title_name) + " " + text(main, R.id.dynamic_count) + " "
                + text(main, R.id.foucs_count) + " " + text(main, R.id.fans_count));
        // A dynamic is posted on the server, then the list is dragged down 300 pixels; the refresh
        // must bring both the count and the list to 3.
        call(reply -> HttpMethod.doPostDynamic(reply, "下拉刷新", ""));
        drag(main.findViewById(R.id.pulltozoom_listlview), 100, 100, 0, 300);
        waitUntil(() -> text(main, R.id.dynamic_count).equals("3")
                && dynamics.getAdapter().getCount() - dynamics.getHeaderViewsCount() == 3);
        main.findViewById(R.id.right_option).performClick();
        assertTrue(follow() instanceof SettingActivity);
        main.findViewById(R.id.tab_item_foucs).performClick();
        assertEquals("关注", text(follow(), R.id.title_name));
        main.findViewById(R.id.tab_item_fans).performClick();
        assertEquals("粉丝", text(follow(), R.id.title_name));

        main.findViewById(R.id.uc_userhead).performClick();
        pickImage(main);
        waitUntil(() -> "更新个人头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The background tap asks first: cancel starts nothing, while confirm opens the edit
        // gallery.
        main.findViewById(R.id.iv_zoom).performClick();
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.iv_zoom).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        pickImage(main);
        waitUntil(() -> "更新背景成功".equals(ShadowToast.getTextOfLatestToast()));
        UserEntitiy me = mine();
        // Both image fields now point at uploaded files.
        assertTrue(me.userImg + " " + me.userBgimg, me.userImg.startsWith("upload/") && me.userBgimg.startsWith("upload/"));

        // another user's center, visited and closed, leaves the edit to the own center on screen
        ActivityController<UsercenterActivity> visited = Robolectric.buildActivity(UsercenterActivity.class,
                new Intent().putExtra("userId", "2").putExtra("fromType", "fromClick")).setup();
        // A visited center that has been destroyed must not take result handling away from the own
        // center, which still updates the avatar.
        visited.pause().stop().destroy();
        main.findViewById(R.id.uc_userhead).performClick();
        pickImage(main);
        waitUntil(() -> !me.userImg.equals(mine().userImg));

        // recreated (turned, say), the screen shows the one restored center, not a second on top
        ActivityController<UsercenterActivity> turned = Robolectric.buildActivity(UsercenterActivity.class,
                new Intent().putExtra("userId", "2").putExtra("fromType", "fromClick")).setup().recreate();
        // After recreate, the fragment container holds exactly one child, the restored center.
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.uc_fragment)).getChildCount());

        // one's own center opened as a screen hands the selector's result to its fragment
        String before = mine().userImg;
        Activity own = center(me.userId, "张师傅");
        own.findViewById(R.id.uc_userhead).performClick();
        pickImage(own);
        waitUntil(() -> !before.equals(mine().userImg));

        // with the server gone: a failed upload closes its dialog; another user's avatar, tapped
        // before the user's info has come, opens nothing
        server.stop();
        try {
            own.findViewById(R.id.uc_userhead).performClick();
            pickImage(own);
            Dialog uploading = ShadowDialog.getLatestDialog();
            // A failed upload must still close its progress dialog.
            waitUntil(() -> !uploading.isShowing());
            Activity unknown = Robolectric.buildActivity(UsercenterActivity.class,
                    new Intent().putExtra("userId", "2").putExtra("fromType", "fromClick")).setup().get();
            unknown.findViewById(R.id.uc_userhead).performClick();
            // The user's info has not arrived, so the avatar tap starts nothing.
            assertNull(shadowOf(unknown).getNextStartedActivity());
        } finally {
            startServer();
        }
    }

    @Test
    public void followAndFanListsPageFollowAndOpenUsers() throws Exception {
        // One account is the target and eleven QQ accounts each follow it, giving it eleven fans.
        // The target logs in again to view them.
        String target = thirdLogin("list0000", "qq", "token").userId;
        for (int i = 1; i <= 11; i++) {
            thirdLogin(String.format("fans%04d", i), "qq", "token");
            UserEntitiy user = new UserEntitiy();
            user.userId = target;
            call(callback -> HttpMethod.doAddCare(callback, user));
        }
        thirdLogin("list0000", "qq", "token");
        FriendsListActivity fans = friends("2");
        PullToRefreshListView pull = fans.findViewById(R.id.pull_friends_listview);
        ListView list = pull.getRefreshableView();
        // The first page shows ten fans and can be pulled from both ends.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Loading more from the end adds the eleventh fan, after which only pull-from-start is
        // allowed; a further pull from the end adds nothing.
        pull(pull, false);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
        pull(pull, false);
        assertEquals(11, list.getAdapter().getCount());
        // The most recent follower comes first: account 0011 is at the top and 0001 at the bottom.
        assertEquals("qq用户0011", ((UserEntitiy) list.getAdapter().getItem(0)).userName);
        assertEquals("qq用户0001", ((UserEntitiy) list.getAdapter().getItem(10)).userName);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        UserEntitiy first = (UserEntitiy) list.getAdapter().getItem(0);
        // Following the first fan from its row marks that fan as concerned. The follow list (type
        // "1") then shows only that user.
        list.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        waitUntil(first::isConcern);
        FriendsListActivity cares = friends("1");
        ListView careList = ((PullToRefreshListView) cares.findViewById(R.id.pull_friends_listview)).getRefreshableView();
        waitUntil(() -> careList.getAdapter().getCount() == 1);
        assertEquals(first.userName, text(careList.getChildAt(0), R.id.name_txt));
        careList.getChildAt(0).findViewById(R.id.guanzhu).performClick();
        waitUntil(() -> !((UserEntitiy) careList.getAdapter().getItem(0)).isConcern());
        // After unfollowing, the row stays until a refresh, which then empties the list.
        pull((PullToRefreshListView) cares.findViewById(R.id.pull_friends_listview), true);
        waitUntil(() -> careList.getAdapter().getCount() == 0);

        // Tapping a fan's row opens that user's center, which is titled with the fan's name once
        // loaded.
        list.performItemClick(list.getChildAt(1), 1, 0);
        UsercenterActivity center = follow();
        String name = ((UserEntitiy) list.getAdapter().getItem(1)).userName;
        waitUntil(() -> name.equals(text(center, R.id.title_name)));

        // with the server gone a refresh ends and tells why
        server.stop();
        // Toasts are cleared first, so any toast seen after the pull must come from this failed
        // refresh.
        ShadowToast.reset();
        assertTrue(pull(pull, true));
        waitUntil(() -> !pull.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
        // The failed refresh keeps the eleven rows already loaded.
        assertEquals(11, list.getAdapter().getCount());
        startServer();
    }

    private static Activity center(String userId, String name) {
        Activity center = Robolectric.buildActivity(UsercenterActivity.class,
                new Intent().putExtra("userId", userId).putExtra("fromType", "fromClick")).setup().get();
        // The title shows the name only after the user's info has arrived, so callers get a loaded
        // center.
        waitUntil(() -> name.equals(text(center, R.id.title_name)));
        return center;
    }

    private static FriendsListActivity friends(String type) {
        return Robolectric.buildActivity(FriendsListActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** In the edit gallery that was opened: 编辑, then the first picture of the selector, as Android returns them. */
    private static void pickImage(Activity main) {
        // The gallery's result is handed to the host with the gallery's own intent and result
        // code, then the selector's result with its data intent.
        Activity gallery = follow();
        withText(gallery.getWindow().getDecorView(), "编辑").performClick();
        shadowOf(main).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), null);
        Activity selector = follow();
        GridView grid = (GridView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // Picks the first picture in the selector's grid, which is the PNG written earlier in the
        // test.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(main).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }
}
