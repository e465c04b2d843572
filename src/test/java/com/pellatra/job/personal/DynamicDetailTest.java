/*
 * Drives one signed-in user through the dynamic detail screen. MainActivity opens on its square
 * tab, and open taps a square row and returns the detail screen that the tap started. On another
 * user's dynamic the test checks the seeded comment, sharing to a chosen channel, unliking, and
 * posting a comment, first empty and refused, then accepted. On the user's own dynamic it checks
 * the two gallery images, then deletes the dynamic, which finishes the screen and removes the post
 * from the square. The row and contents helpers are the static ones in DynamicListTest.
 */
package com.pellatra.job.personal;

import static com.pellatra.job.personal.DynamicListTest.contents;
import static com.pellatra.job.personal.DynamicListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.activity.DynamicDetailActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DynamicDetailTest extends AppTestBase {

    private static final String OTHERS = "有没有姐妹知道哪里招包吃住的普工？";
    private static final String MINE = "今天在新街口找到一份电工的活，工资日结，开心！";

    /** Another's dynamic (share, unlike, comment) and one's own (images, delete). */
    @Test
    public void dynamicDetail() {
        login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 1)).setup().get();
        ListView square = ((PullToRefreshListView) main.findViewById(R.id.square_pull_listview)).getRefreshableView();
        // Loading is asynchronous, so the test polls. Five is the square's seeded count before
        // anything is posted.
        waitUntil(() -> contents(square).size() == 5);

        DynamicDetailActivity detail = open(square, OTHERS);
        waitUntil(() -> comments(detail).equals(List.of("可以看看宏达电子，包吃住")));
        assertEquals(OTHERS, text(detail, R.id.content_tv));
        assertEquals("(1)", text(detail, R.id.comment_count_tv));
        detail.findViewById(R.id.share_layout).performClick();
        choose(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), "微信朋友圈");
        waitUntil(() -> "1".equals(text(detail, R.id.share_times_tv)));
        detail.findViewById(R.id.up_layout).performClick();
        // This user's like is already stored, so the click takes it back and the shown count
        // becomes 0.
        waitUntil(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(detail, R.id.thumb_up_times_tv));

        detail.findViewById(R.id.comment_layout).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        // With the edit still empty, posting only raises the empty-content toast and leaves the
        // comment list as it is.
        comment.findViewById(R.id.comment_post_btn).performClick();
        waitUntil(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("宏达电子还招人吗？");
        comment.findViewById(R.id.comment_post_btn).performClick();
        // The test waits for the reloaded list to hold two comments, then checks the toast and the
        // count label "(2)".
        waitUntil(() -> comments(detail).size() == 2);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comments(detail).contains("宏达电子还招人吗？"));
        assertEquals("(2)", text(detail, R.id.comment_count_tv));

        // The square list of main is still usable after the first detail screen, and row scrolls
        // it to the wanted item.
        DynamicDetailActivity mine = open(square, MINE);
        waitUntil(() -> comments(mine).size() == 2);
        assertEquals(2, ((ViewGroup) mine.findViewById(R.id.dynamic_image_gallery)).getChildCount());
        // On the user's own dynamic the share button leads to a confirmation, and its 确定 deletes
        // the dynamic.
        mine.findViewById(R.id.share_layout).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.isFinishing());
        // The square reloads to four items, one fewer than the five seeded.
        waitUntil(() -> contents(square).size() == 4 && !contents(square).contains(MINE));
    }

    /**
     * getPositionForView gives the adapter position of the scrolled-to row, header views included,
     * which the item click needs.
     */
    private static DynamicDetailActivity open(ListView list, String content) {
        View row = row(list, content);
        tapItem(list, row, list.getPositionForView(row));
        return follow();
    }

    /**
     * Only CommentInfoEntity items are kept, so header or other kinds of adapter items never enter
     * the result. The texts stay in adapter order.
     */
    private static List<String> comments(DynamicDetailActivity detail) {
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pull_dynamic_comment_listview)).getRefreshableView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CommentInfoEntity) {
                texts.add(((CommentInfoEntity) list.getAdapter().getItem(i)).content);
            }
        }
        return texts;
    }
}
