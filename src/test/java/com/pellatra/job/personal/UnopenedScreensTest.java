/*
 * Drives screens and widgets that the app's normal flows never reach, building each activity
 * directly with Robolectric and checking titles, taps and what they start. The quick-login and
 * complete-info screens come first; the third-party password screen then serves as the context for
 * the area popup and the sex-filter adapter. Started activities are checked through the
 * application shadow, whose queue the whole test shares.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.pellatra.job.personal.activity.*;
import com.pellatra.job.personal.adapter.*;
import com.pellatra.job.personal.ui.popup.*;
import com.pellatra.job.personal.ui.sexfilter.*;

import org.junit.*;
import org.robolectric.*;

import java.lang.reflect.*;
import java.util.*;

public class UnopenedScreensTest extends AppTestBase {

    /** Quick login, complete-info, third-party password screen, the area popup, the sex-filter rows. */
    @Test
    public void unopenedScreensAndPopups() throws Exception {
        UserQuickLoginActivity quick = Robolectric.buildActivity(UserQuickLoginActivity.class).setup().get();
        assertEquals("登录", text(quick, R.id.title_name));
        tap(quick.findViewById(R.id.get_authcode_btn));
        tap(quick.findViewById(R.id.login_btn));
        // With both fields empty, neither button starts a screen, so the application's queue of
        // started activities is still empty at this point.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // complete-info replaces the screen that opens it; its button closes it, the avatar tap does nothing
        UserRegisterStepEdInfoitActivity.doStartActivity(quick);
        assertTrue(quick.isFinishing());
        Activity info = follow();
        assertEquals("完善信息", text(info, R.id.title_name));
        tap(info.findViewById(R.id.user_headicon));
        assertFalse(info.isFinishing());
        tap(info.findViewById(R.id.register_btn));
        assertTrue(info.isFinishing());

        Activity psw = Robolectric.buildActivity(SettingPswThirdActivity.class).setup().get();
        assertEquals("添加手机号码", text(psw, R.id.title_name));

        // Slots 0, 1 and 2 receive the listener's type, key and value, so a single assertion can
        // compare all three.
        String[] picked = new String[3];
        AreaFilterPopup popup = new AreaFilterPopup(psw, (type, key, value) -> {
            picked[0] = String.valueOf(type);
            picked[1] = key;
            picked[2] = value;
        });
        popup.showAtLocation(psw.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        ListView areas = popup.getContentView().findViewById(R.id.area_listview);
        ListView streets = popup.getContentView().findViewById(R.id.street_listview);
        assertEquals(10, areas.getCount());
        assertEquals("区域0/街道0", option(streets, 0));
        // Picking area 3 reloads the street list with that area's ten streets; position and id are
        // both 3, and no row view is passed.
        areas.performItemClick(null, 3, 3);
        assertEquals(10, streets.getCount());
        assertEquals("区域3/街道9", option(streets, 9));
        // Choosing street 2 reports MENU_AREA, key "2" and the street's label, and it also
        // dismisses the popup.
        streets.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList(String.valueOf(MenuSelectedListener.MENU_AREA), "2", "区域3/街道2"), Arrays.asList(picked));
        assertFalse(popup.isShowing());

        SexFilterAdapter sex = new SexFilterAdapter(Arrays.asList(new FilterActionItem(R.mipmap.man, "只看男生"),
                new FilterActionItem(R.mipmap.women, "只看女生")), psw);
        View row = sex.getView(1, null, new FrameLayout(psw));
        assertEquals("只看女生", text(row, R.id.action_txt));
        // The icon is set as a background drawable, so its resource id is read through the
        // drawable's shadow.
        assertEquals(R.mipmap.women, shadowOf(row.findViewById(R.id.icon_iv).getBackground()).getCreatedFromResId());
    }

    /**
     * Builds a new row from the list's adapter instead of reading a child view, so a position need
     * not be laid out to be read.
     */
    private static String option(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.option_txt);
    }
}
