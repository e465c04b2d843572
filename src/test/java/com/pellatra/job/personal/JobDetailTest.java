/*
 * Two tests on jobs. The first opens MainActivity on its default job tab, waits for ten jobs and
 * taps the first. It then checks the detail fields, the switch between the job and company
 * descriptions, the dial intent, and the link to the comment list with its count of two. The
 * second opens the comment list for job 2 directly, posts a comment and checks the new count and
 * that the newest comment comes first.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.activity.JobCommentListActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.SearchJobDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A job's detail screen and its comment list. */
public class JobDetailTest extends AppTestBase {

    @Test
    public void detailShowsTheJobCallsAndOpensComments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView jobs = ((PullToRefreshListView) main.findViewById(R.id.job_pull_listview)).getRefreshableView();
        waitUntil(() -> jobs.getAdapter().getCount() == 10);
        // getView with a null convertView builds the row for position 0, the view that the item
        // click is given.
        tapItem(jobs, jobs.getAdapter().getView(0, null, jobs), 0);
        SearchJobDetailActivity detail = follow();
        // A non-empty wage text marks the detail as loaded.
        waitUntil(() -> text(detail, R.id.post_wage_txt).length() > 0);

        ViewGroup banner = detail.findViewById(R.id.banner_layout);
        // The banner's first child is a ViewPager with two pages, and its second child holds two
        // children, one for each page.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertEquals("普工", text(detail, R.id.post_name_txt));
        assertEquals("2000以下", text(detail, R.id.post_wage_txt));
        assertEquals(Arrays.asList("南京宏达电子有限公司", "100-499人", "民营企业"), Arrays.asList(text(detail, R.id.company_name_txt),
                text(detail, R.id.company_scale_txt), text(detail, R.id.company_type_txt)));
        assertEquals(Arrays.asList("五险一金", "带薪年假"), visibleTexts(detail.findViewById(R.id.option_content)));
        assertEquals(Arrays.asList("包吃", "交通补贴"), visibleTexts(detail.findViewById(R.id.other_content)));
        assertEquals(Arrays.asList("普工"), visibleTexts(detail.findViewById(R.id.position_content)));
        assertEquals("职位描述", text(detail, R.id.intro_module_name));
        assertTrue(text(detail, R.id.intro_module_content).startsWith("招聘普工，不限学历即可"));
        assertEquals("江苏省南京市玄武区中山路10号", text(detail, R.id.job_address));
        // visibleTexts returns the layout's texts flat: index 0 is the first author, 2 that
        // comment's text, and 3 the next author. Index 1 is not checked.
        List<String> comments = visibleTexts(detail.findViewById(R.id.comment_layout));
        assertEquals("王小明", comments.get(0));
        assertEquals("包住宿吗？", comments.get(2));
        assertEquals("李姐", comments.get(3));

        // Switching to the company description hides the job option block, and switching back to
        // the job description shows it again.
        tap(detail.findViewById(R.id.company_intro));
        assertEquals("公司简介", text(detail, R.id.intro_module_name));
        assertTrue(text(detail, R.id.intro_module_content).startsWith("宏达电子成立于2008年"));
        assertEquals(View.GONE, detail.findViewById(R.id.job_option_layout).getVisibility());
        tap(detail.findViewById(R.id.job_intro));
        assertEquals("职位描述", text(detail, R.id.intro_module_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.job_option_layout).getVisibility());

        tap(detail.findViewById(R.id.call_interview_btn));
        // The interview button starts ACTION_DIAL with a tel: URI, which opens the dialer without
        // placing a call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13905140001", dial.getDataString());

        tap(detail.findViewById(R.id.get_comments_btn));
        JobCommentListActivity all = follow();
        waitUntil(() -> "(2)".equals(text(all, R.id.title_subname)));
    }

    @Test
    public void commentListCountsAndRefreshesAfterPosting() {
        login("13800000003", "654321");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobCommentListActivity.class).putExtra("jobId", "2");
        JobCommentListActivity screen = Robolectric.buildActivity(JobCommentListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_comment_listview)).getRefreshableView();
        // The title's count "(1)" shows that the list holds one comment.
        waitUntil(() -> "(1)".equals(text(screen, R.id.title_subname)));
        assertEquals(Arrays.asList("张师傅", "车间环境挺好"), row(list, 0));

        setText(screen, R.id.comment_edit, "工资按时发吗？");
        tap(screen.findViewById(R.id.issue_btn));
        // After posting, the count becomes "(2)" and the list puts the new comment at 0 and the
        // older one at 1.
        waitUntil(() -> "(2)".equals(text(screen, R.id.title_subname)));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("王小明", "工资按时发吗？"), row(list, 0));
        assertEquals(Arrays.asList("张师傅", "车间环境挺好"), row(list, 1));
    }

    /** A comment row's author and text. */
    private static List<String> row(ListView list, int position) {
        // A null convertView gives a fresh row, so the check does not depend on what is laid out
        // on screen.
        View row = list.getAdapter().getView(position, null, list);
        return Arrays.asList(text(row, R.id.username_txt), text(row, R.id.comment_txt));
    }
}
