/*
 * Drives the black list screen and the user centre's image gallery against the backend that
 * AppTestBase starts for the class. Data is set up through the app's own HttpMethod calls (call,
 * login), then activities built by Robolectric load it over HTTP, and waitUntil runs the main
 * looper until those answers land. The black list test covers paging by pulling from the end, two
 * removals sent one after the other, and a failed refresh after the server is stopped. The gallery
 * test follows a tap on a two-image grid into the full-screen pager and saves the shown image from
 * the image loader's disk cache.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.nostra13.universalimageloader.core.*;
import com.pellatra.job.core.view.pulltorefreshview.library.*;
import com.pellatra.job.personal.activity.*;
import com.pellatra.job.personal.common.*;
import com.pellatra.job.personal.model.entity.*;
import com.pellatra.job.personal.model.parse.*;
import com.pellatra.job.personal.util.*;

import org.junit.*;
import org.prilelor.ninegridview.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class BlackListGalleryTest extends AppTestBase {

    /** The empty prompt, two pages of blocked users, removing one. */
    @Test
    public void blackList() throws Exception {
        // On a fresh server this account has blocked nobody, so the first screen shows the empty
        // prompt once its first page answers.
        login("13800000001", "123456");
        BlackListActivity first = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        ListView empty = ((PullToRefreshListView) first.findViewById(R.id.pull_black_listview)).getRefreshableView();
        waitUntil(() -> visibleTexts(empty).contains("你还没有拉黑任何人"));

        // eleven users to block: the two other seeded ones and nine new accounts
        List<String> ids = new ArrayList<>(Arrays.asList("2", "3"));
        // For each new account the test asks for a registration code, registers with the code read
        // back from the server, and logs in so that StorageUtil holds the new user's id.
        for (int i = 0; i < 9; i++) {
            String phone = "1390000000" + i;
            call(c -> HttpMethod.doGetVerifCode(c, phone, VerifCodeEnum.Reg));
            call(c -> HttpMethod.doUserRegister(c, phone, server.lastCode(phone), "123456"));
            // The stored user is cleared first so that the following login stores the new account.
            StorageUtil.doRemoveUser();
            login(phone, "123456");
            ids.add(StorageUtil.doGetUser().userId);
        }
        StorageUtil.doRemoveUser();
        login("13800000001", "123456");
        // This blocks eleven users: "2" and "3", then the nine new ones.
        for (String id : ids) {
            call(c -> HttpMethod.doAddUserBlack(c, id));
        }

        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        PullToRefreshListView pull = black.findViewById(R.id.pull_black_listview);
        ListView list = pull.getRefreshableView();
        // The first page holds 10 of the 11 rows, and mode BOTH still allows loading more by
        // pulling from the end.
        waitUntil(() -> list.getCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        list.setSelection(9);
        // The pull from the end loads the second page with the eleventh row. With everything
        // loaded the mode drops to PULL_FROM_START, so no further page can be pulled.
        pull(pull, false);
        waitUntil(() -> list.getCount() == 11);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
        // The final row is user "2", the first one blocked, and the removal check below relies on
        // that.
        assertEquals("李姐", ((UserEntitiy) list.getItemAtPosition(10)).userName);

        // the last two rows removed one after the other, before the first reply
        list.setSelection(10);
        // Idling lays the list out for the new selection, so its last two children are the last
        // two rows.
        shadowOf(Looper.getMainLooper()).idle();
        // Which user the row above the last shows is not fixed by the test, so its id is recorded
        // for the check after the refresh.
        View above = list.getChildAt(list.getChildCount() - 2);
        String aboveId = ((UserEntitiy) list.getItemAtPosition(list.getPositionForView(above))).userId;
        above.findViewById(R.id.out_btn).performClick();
        // The second removal is sent before the first one answers, so both requests are in flight
        // together. The wait then expects the success toast and 11 − 2 = 9 rows.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.out_btn).performClick();
        waitUntil(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() == 9);
        list.setSelection(0);
        // A refresh from the start reloads from the backend. Getting 9 rows without either removed
        // id shows that both removals reached the server and not just the local list.
        pull(pull, true);
        waitUntil(() -> !pull.isRefreshing());
        assertEquals(9, list.getCount());
        for (int i = 0; i < 9; i++) {
            String id = ((UserEntitiy) list.getItemAtPosition(i)).userId;
            assertFalse(id, "2".equals(id) || aboveId.equals(id));
        }

        // with the server gone a refresh ends and tells why
        server.stop();
        // The toast history is reset so the non-null check below only sees a toast from this
        // failed refresh.
        ShadowToast.reset();
        // pull reports the state as the finger lifts: the refresh starts even though the server is
        // down.
        assertTrue(pull(pull, true));
        waitUntil(() -> !pull.isRefreshing() && ShadowToast.getTextOfLatestToast() != null);
        // The failed reload keeps the rows it already had.
        assertEquals(9, list.getCount());
        // A server is started again so that the class's stopServer has one to stop.
        startServer();
    }

    /** Another user's two-image post opens full screen on the tapped image, which is saved to the album. */
    @Test
    public void galleryFullScreen() throws Exception {
        // The logged-in user (id other than "1") opens user 1's centre the way a tap would, with
        // fromType "fromClick".
        login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsercenterActivity.class)
                .putExtra("userId", "1").putExtra("fromType", "fromClick");
        UsercenterActivity center = Robolectric.buildActivity(UsercenterActivity.class, intent).setup().get();
        View screen = center.getWindow().getDecorView();
        // Posts arrive over HTTP. The wait is for a nine-grid with exactly two cells, which is the
        // two-image post.
        waitUntil(() -> views(screen, NineGridView.class).stream().anyMatch(g -> g.getChildCount() == 2));
        // The tap is on the second cell, so the gallery must open on index 1 of a two-page
        // adapter, as checked below.
        views(screen, NineGridView.class).stream().filter(g -> g.getChildCount() == 2).findFirst().get().getChildAt(1).performClick();
        View gallery = follow().getWindow().getDecorView();
        ViewPager pager = views(gallery, ViewPager.class).get(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        String url = HttpApiData.DO_MAIN + "files/pic2.png";
        // The save below reads the cached file, as the last part of the test shows, so the
        // download into the disk cache must finish first.
        waitUntil(() -> ImageLoader.getInstance().getDiskCache().get(url) != null
                && ImageLoader.getInstance().getDiskCache().get(url).exists());
        // ViewPager keeps neighbouring pages as children. The shown page is the one whose left
        // edge equals the pager's scroll offset.
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                shown = pager.getChildAt(i);
            }
        }
        // A long press on the shown image opens a sheet dialog whose list starts with the save
        // item.
        views(shown, ImageView.class).get(0).performLongClick();
        ListView sheet = views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0);
        assertEquals("保存图片", sheet.getItemAtPosition(0));
        sheet.performItemClick(null, 0, 0);

        // Saving writes exactly one file to the public pictures directory, byte for byte the
        // pic2.png the backend serves.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(new File("stubs/java/backend/pic2.png").toPath()), Files.readAllBytes(saved[0].toPath()));
        // A media-scanner broadcast for that path lets the album pick up the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().equals(saved[0].getPath()));

        // once the cache is cleared a long press opens no sheet
        Dialog sheetDialog = ShadowDialog.getLatestDialog();
        // After the cache is cleared a long press opens no dialog, so the latest dialog is still
        // the earlier sheet.
        ImageLoader.getInstance().clearDiskCache();
        views(shown, ImageView.class).get(0).performLongClick();
        assertSame(sheetDialog, ShadowDialog.getLatestDialog());
    }
}
