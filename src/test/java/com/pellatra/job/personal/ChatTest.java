/*
 * Covers the messages tab (MainActivity opened on index 2), the chat screen and its settings
 * screen, working against the chat client and the backend. The say helper adds messages to the
 * chat client and waits for the clock to tick between them, so conversations have distinct latest
 * times and a fixed newest-first order. Screens are rebuilt with Robolectric to show what the chat
 * client and backend now hold. column runs the looper and forces a layout before reading rows, so
 * an open list shows its adapter's current data. Removals and blocks are checked both on screen
 * and through a fresh tab or the backend's black list.
 */
package com.pellatra.job.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.view.pulltorefreshview.expand.PullToRefreshSwipeMenuListView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.personal.activity.IMMessageSettingActivity;
import com.pellatra.job.personal.activity.MainActivity;
import com.pellatra.job.personal.activity.UserChatActivity;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.FriendListModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The messages tab, the chat screen and the chat settings. */
public class ChatTest extends AppTestBase {

    @Test
    public void messagesTabListsReloadsDeletesAndOpensChat() {
        // say writes to im_3 last, so im_3 heads the tab when it is built.
        login("13800000001", "123456");
        say("im_2", "明天几点上班？");
        say("im_3", "工资怎么算");
        PullToRefreshSwipeMenuListView pull = messagesTab();
        ListView list = pull.getRefreshableView();
        assertEquals(Arrays.asList("im_3", "im_2"), column(list, R.id.name_txt));
        assertEquals(Arrays.asList("工资怎么算", "明天几点上班？"), column(list, R.id.msg_txt));

        // This message comes after the tab was built, so the list only changes once the drag below
        // reloads it.
        say("im_2", "八点到");
        // A drag from near the top, 400 px downward, reloads the tab, and im_2 moves first with
        // its newer message.
        drag(pull, pull.getWidth() / 2f, 10, 0, 400);
        assertEquals(Arrays.asList("im_2", "im_3"), column(list, R.id.name_txt));
        assertEquals(Arrays.asList("八点到", "工资怎么算"), column(list, R.id.msg_txt));

        // Cancel leaves both rows. Confirm deletes the first row, which is im_2.
        swipeAndDelete(list, "取消");
        assertEquals(Arrays.asList("im_2", "im_3"), column(list, R.id.name_txt));
        swipeAndDelete(list, "确定");
        assertEquals(Collections.singletonList("im_3"), column(list, R.id.name_txt));
        // A freshly built tab also lacks im_2, so the deletion reached the chat client and not
        // just this adapter.
        assertEquals(Collections.singletonList("im_3"), column(messagesTab().getRefreshableView(), R.id.name_txt));

        // Tapping the remaining row opens the chat with im_3, which holds its one message.
        list.performItemClick(list.getChildAt(0), 0, 0);
        UserChatActivity chat = follow();
        assertEquals("im_3", text(chat, R.id.title_name));
        assertEquals(Collections.singletonList("工资怎么算"), column(chat.findViewById(R.id.chat_listview), R.id.content_txt));
    }

    @Test
    public void chatShowsSendsAndOpensSettings() {
        login("13800000002", "123456");
        say("im_1", "您好，还招人吗");
        say("im_3", "别的会话");
        // The tab is built before sending, to check that an already open tab reorders when a
        // message is sent.
        ListView conversations = messagesTab().getRefreshableView();
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class,
                new Intent().putExtra("imUserName", "im_1")).setup().get();
        ListView messages = chat.findViewById(R.id.chat_listview);
        assertEquals("im_1", text(chat, R.id.title_name));
        assertEquals(Collections.singletonList("您好，还招人吗"), column(messages, R.id.content_txt));

        EditText edit = chat.findViewById(R.id.chat_edit);
        // With an empty field a tap sends nothing, so the chat still holds one message.
        tap(chat.findViewById(R.id.send_btn));
        assertEquals(1, messages.getAdapter().getCount());
        edit.setText("明天可以面试吗");
        // A send clears the field and appends the message to the chat.
        tap(chat.findViewById(R.id.send_btn));
        assertEquals("", edit.getText().toString());
        assertEquals(Arrays.asList("您好，还招人吗", "明天可以面试吗"), column(messages, R.id.content_txt));
        // im_1 now has the newer latest message, so it moves ahead of im_3 in the already open
        // tab.
        assertEquals(Arrays.asList("im_1", "im_3"), column(conversations, R.id.name_txt));
        assertEquals("明天可以面试吗", column(messagesTab().getRefreshableView(), R.id.msg_txt).get(0));

        // The settings screen receives the chat user name in its "userId" extra.
        chat.findViewById(R.id.right_option).performClick();
        IMMessageSettingActivity settings = follow();
        assertEquals("聊天设置", text(settings, R.id.title_name));
        assertEquals("im_1", settings.getIntent().getStringExtra("userId"));
    }

    @Test
    public void chatSettingsBlacklistAndDeleteRecord() {
        login("13800000003", "654321");
        // For a chat user the app has no information on, the blacklist action only shows a toast.
        tap(settings("im_404").findViewById(R.id.add_blacklist));
        assertEquals("当前暂无此用户信息", ShadowToast.getTextOfLatestToast());

        say("im_2", "在吗");
        IMMessageSettingActivity settings = settings("im_2");
        Switch black = settings.findViewById(R.id.im_switch);
        // im_2's user info loads asynchronously, and the switch is checked and tapped only once it
        // is there.
        waitUntil(() -> EaseUserUtils.getUserInfo("im_2") != null);
        assertFalse(black.isChecked());
        // The first tap blocks the user (switch on, one name on the backend's list). The second
        // tap unblocks, leaving the list empty.
        tap(settings.findViewById(R.id.add_blacklist));
        waitUntil(black::isChecked);
        assertEquals(Collections.singletonList("李姐"), blackList());
        tap(settings.findViewById(R.id.add_blacklist));
        waitUntil(() -> !black.isChecked());
        assertEquals(Collections.emptyList(), blackList());

        tap(settings.findViewById(R.id.delete_record));
        // Cancelling the delete dialog keeps the conversation. Confirming it removes the
        // conversation from a freshly built tab.
        clickText(ShadowDialog.getLatestDialog(), "取消");
        assertEquals(Collections.singletonList("李姐"), column(messagesTab().getRefreshableView(), R.id.name_txt));
        tap(settings.findViewById(R.id.delete_record));
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertTrue(column(messagesTab().getRefreshableView(), R.id.name_txt).isEmpty());
    }

    /** A chat login that the chat server refuses is tried again only a few times. */
    @Test
    public void refusedChatLoginStopsRetrying() {
        // The user carries only a chat name, which is enough for doSyncLoginIm to try a chat
        // login.
        UserEntitiy user = new UserEntitiy();
        user.imUserName = "im_1";
        HttpMethod.doSyncLoginIm(user);
        // Ten minutes of looper time run every scheduled retry. A next-task time of ZERO
        // afterwards means nothing is left scheduled, so the retries stopped within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** A message of the logged-in chat user, put in the chat stand-in; each one a millisecond later. */
    private static void say(String to, String text) {
        // The message is sent as the logged-in chat user to the named chat user.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        long now = System.currentTimeMillis();
        // This spins until the millisecond changes, so the next message gets a later timestamp and
        // the order assertions hold.
        while (System.currentTimeMillis() == now) {
            Thread.yield();
        }
    }

    private static PullToRefreshSwipeMenuListView messagesTab() {
        // Index 2 opens MainActivity on the messages tab. A new activity each time reads the
        // current state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        return main.findViewById(R.id.swipemenu_listview);
    }

    private static IMMessageSettingActivity settings(String imUser) {
        return Robolectric.buildActivity(IMMessageSettingActivity.class, new Intent().putExtra("userId", imUser)).setup().get();
    }

    /** The texts of one view of each shown row. */
    private static List<String> column(ListView list, int id) {
        // Idling runs pending updates. The measure and layout at the list's current size then make
        // it rebuild its rows from the adapter, so the rows read below match its data.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> texts = new ArrayList<>();
        // Only rows that are children, meaning the ones laid out on screen, are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Slides the first row left and taps its 删除, then the dialog's button. */
    private static void swipeAndDelete(ListView list, String button) {
        View row = list.getChildAt(0);
        int y = row.getTop() + row.getHeight() / 2;
        // The drag starts 20 px from the right edge, at the row's vertical middle, and moves 250
        // px left to reveal the row's menu.
        drag(list, list.getWidth() - 20, y, -250, 0);
        // The 删除 item is looked up inside the row and tapped, which opens the confirmation dialog
        // that the next line answers.
        withText(row, "删除").performClick();
        clickText(ShadowDialog.getLatestDialog(), button);
    }

    /** The names on the logged-in user's black list, asked of the backend by the app's call. */
    private static List<String> blackList() {
        List<String> names = new ArrayList<>();
        // A new ListPager asks for the first page of the black list.
        for (UserEntitiy user : ((FriendListModel) call(reply -> HttpMethod.doGetBlackList(reply, new ListPager()))).result.data) {
            names.add(user.userName);
        }
        return names;
    }
}
