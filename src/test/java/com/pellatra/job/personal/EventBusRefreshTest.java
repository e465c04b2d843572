/*
 * Checks three refreshes that open screens get after app actions. Logging out finishes
 * MainActivity and clears the stored user. Saving a changed profile updates the own user center's
 * signature. Posting the dynamic-refresh event reloads the square so that a new post appears. Each
 * test makes its request through HttpMethod with call and then waits for the screen to change.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.util.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;

/** The event-bus refreshes that open screens rely on, fired the way the app fires them. */
public class EventBusRefreshTest extends AppTestBase {

    @Test
    public void logoutClosesTheMainScreen() {
        login("13800000003", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.isFinishing());
        // No wait follows the logout call: the screen is already finishing and the stored user is
        // gone when the call returns.
        call(HttpMethod::doUserLogout);
        assertTrue(main.isFinishing());
        assertNull(StorageUtil.doGetUser());
    }

    @Test
    public void savedProfileRefreshesTheOwnUserCenter() {
        login("13800000002", "123456");
        MainActivity main = open(3);
        TextView signature = main.findViewById(R.id.uc_signature);
        waitUntil(() -> "想找一份包吃住的工作".equals(signature.getText().toString()));
        UserEntitiy me = StorageUtil.doGetUser();
        // Edits the stored user object and sends it, then waits for the open user center to show
        // the new signature.
        me.personSignature = "找个夜班保安的活";
        call(reply -> HttpMethod.doChangeUserInfo(reply, me));
        waitUntil(() -> "找个夜班保安的活".equals(signature.getText().toString()));
    }

    @Test
    public void dynamicRefreshReloadsTheSquareWithTheNewPostOnTop() {
        login("13800000001", "123456");
        MainActivity main = open(1);
        waitUntil(() -> visibleTexts(main.findViewById(R.id.square_pull_listview)).size() > 0);
        call(reply -> HttpMethod.doPostDynamic(reply, "南京招焊工，有意私聊", ""));
        // What the posting screen does once the server accepted the post.
        EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
        waitUntil(() -> visibleTexts(main.findViewById(R.id.square_pull_listview)).contains("南京招焊工，有意私聊"));
    }

    // ---- private helpers ----

    private static MainActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
