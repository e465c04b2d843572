/*
 * Hosts each pull-to-refresh list fragment in its own bare FragmentActivity and drives it with
 * AppTestBase.pull, which makes a synthetic finger drag from the start or the end of the list. The
 * plain list fragment gets a one-method listener and the expandable one gets an OnRefreshListener2
 * with one method per direction. Both listeners append to the same calls list, so the last
 * assertion checks the whole sequence: one refresh from the list, then one pull-up on the
 * expandable list.
 */
package com.pellatra.job.core;

import static com.pellatra.job.personal.AppTestBase.pull;
import static org.junit.Assert.*;

import android.support.v4.app.*;
import android.widget.*;

import com.pellatra.job.core.view.pulltorefreshview.expand.*;
import com.pellatra.job.core.view.pulltorefreshview.library.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshFragmentTest {

    /** Both fragments in a FragmentActivity; a pull down on one and a pull up on the other call their listeners. */
    @Test
    public void pullOnListFragments() {
        // setup() takes the activity through create, start and resume, so a fragment can be
        // committed to it straight away.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshListFragment list = new PullToRefreshListFragment();
        // commitNow runs the transaction at once, so the fragment's view and its pull-to-refresh
        // wrapper exist before the adapter is set on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setListAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("一", "二")));
        PullToRefreshListView listView = list.getPullToRefreshListView();
        // The fragment's own ListView is the view the pull wrapper scrolls, so adapter and
        // selection calls on the fragment affect what the drag sees.
        assertSame(list.getListView(), listView.getRefreshableView());
        List<String> calls = new ArrayList<>();
        listView.setOnRefreshListener(v -> calls.add("list"));
        // A pull from the end (selection on row 1, drag up by 400 px) must not reach this
        // listener, so calls stays empty.
        pull(listView, false);
        assertEquals(Collections.emptyList(), calls);
        pull(listView, true);
        assertEquals(Arrays.asList("list"), calls);
        assertTrue(listView.isRefreshing());
        // The view stays refreshing until this call resets it.
        listView.onRefreshComplete();

        // A second activity is used because both fragments are added to android.R.id.content.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshExpandableListFragment expandable = new PullToRefreshExpandableListFragment();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, expandable).commitNow();
        PullToRefreshExpandableListView groups = expandable.getPullToRefreshListView();
        // One group with one child; the child data is a list of child lists, one per group.
        List<Map<String, String>> group = Collections.singletonList(Collections.singletonMap("name", "南京"));
        groups.getRefreshableView().setAdapter(new SimpleExpandableListAdapter(other, group,
                android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                Collections.singletonList(Collections.singletonList(Collections.singletonMap("name", "玄武区"))),
                android.R.layout.simple_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1}));
        // Shows the list rather than the loading state, so the drag lands on a visible, laid-out
        // list.
        expandable.setListShown(true);
        // BOTH lets a pull from the end start a refresh as well as a pull from the start.
        groups.setMode(PullToRefreshBase.Mode.BOTH);
        groups.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> v) {
                calls.add("down");
            }

            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> v) {
                calls.add("up");
            }
        });
        // The pull from the end must call only onPullUpToRefresh, so "up" follows the earlier
        // "list" and no "down" appears.
        pull(groups, false);
        assertEquals(Arrays.asList("list", "up"), calls);
    }
}
