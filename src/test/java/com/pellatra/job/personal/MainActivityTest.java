/*
 * One test covers the main screen's tabs, Back and the location upload. It sets a GPS location and
 * opens MainActivity. Tapping through the four tabs must show each tab's own fragment, hide the
 * others and reuse the same instances, so text typed on the jobs tab survives. Back must send the
 * app home without finishing the screen. Then another user polls the nearby list until user 1
 * shows up at the set point, which proves MainActivity uploaded the location. tab finds the single
 * visible fragment in the container, and nearby queries the list through HttpMethod.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.fragment.DynamicFragement;
import com.pellatra.job.personal.fragment.ImMessageFragement;
import com.pellatra.job.personal.fragment.SearchJobFragement;
import com.pellatra.job.personal.fragment.UsercenterFragement;
import com.pellatra.job.personal.model.entity.NearbyListEntity;
import com.pellatra.job.personal.model.parse.NearbyListModel;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The main screen's tabs, Back, and the location upload. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsKeepStateBackGoesHomeAndLocationIsUploaded() {
        login("13800000001", "123456");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.4737);
        fix.setLatitude(31.2304);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set before the activity is built, so the screen can read it
        // at start.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by 1.1 s so that delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Fragment jobs = tab(main, R.id.tab1_layout, SearchJobFragement.class);
        // Text typed on the jobs tab is checked again after the tab round trip.
        setText(main, R.id.title_edit, "快递");
        Fragment dynamics = tab(main, R.id.tab2_layout, DynamicFragement.class);
        assertTrue(jobs.isHidden());
        tab(main, R.id.tab3_layout, ImMessageFragement.class);
        tab(main, R.id.tab4_layout, UsercenterFragement.class);
        assertTrue(dynamics.isHidden());
        // assertSame checks that going back to a tab shows the same fragment instance instead of a
        // new one.
        assertSame(jobs, tab(main, R.id.tab1_layout, SearchJobFragement.class));
        assertSame(dynamics, tab(main, R.id.tab2_layout, DynamicFragement.class));
        assertSame(jobs, tab(main, R.id.tab1_layout, SearchJobFragement.class));
        assertEquals("快递", text(main, R.id.title_edit));

        main.onBackPressed();
        // Back starts the home screen with ACTION_MAIN and CATEGORY_HOME and leaves MainActivity
        // running.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        // Another user asks for the people near the fix: user 1 is there once the upload is stored.
        login("13800000002", "123456");
        NearbyListEntity.NearbyListData first = null;
        // The upload may be stored after the first query, so the loop asks up to 50 times. It
        // stops once the nearest person is within a distance of 10.
        for (int i = 0; i < 50 && (first == null || first.distance > 10); i++) {
            List<NearbyListEntity.NearbyListData> people = nearby(fix);
            first = people.get(0);
        }
        assertEquals("张师傅", first.userName);
        assertTrue(first.distance <= 10);
    }

    /** Taps a tab and returns the fragment shown, checking it is the tab's one and visible. */
    private static Fragment tab(MainActivity main, int tabId, Class<?> type) {
        tap(main.findViewById(tabId));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the container that are not hidden count. Checking that shown is
            // still null fails the test if two are visible at once.
            if (f != null && f.getId() == R.id.fragment_container && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        assertEquals(type, shown.getClass());
        return shown;
    }

    private static List<NearbyListEntity.NearbyListData> nearby(Location at) {
        // Passes the location as longitude and latitude strings, with 0 and a new ListPager, and
        // casts the call's result to NearbyListModel to read its data list.
        return ((NearbyListModel) call(reply -> HttpMethod.doGetNearbyPersonList(reply,
                String.valueOf(at.getLongitude()), String.valueOf(at.getLatitude()), 0, new ListPager()))).result.data;
    }
}
