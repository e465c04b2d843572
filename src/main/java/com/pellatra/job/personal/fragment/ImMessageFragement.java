/*
 * Shows the chat conversations held by the EMClient SDK, newest first, with swipe-to-delete and a
 * banner for a lost connection. initData copies the non-empty conversations from the SDK into
 * itemListData, refreshes the adapter, registers connectionListener and stops the pull indicators.
 * Pull-down, pull-up, the kRefreshConversationListData event and a confirmed delete all reload
 * through it. Connection callbacks reach the views only through the handler, which maps message 0
 * to showing fl_error_item and 1 to hiding it. onDestroy removes the listener again.
 */
package com.pellatra.job.personal.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.pellatra.job.core.basic.content.BaseFragment;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.util.UiUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.expand.PullToRefreshSwipeMenuListView;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenu;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenuCreator;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenuItem;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UserChatActivity;
import com.pellatra.job.personal.adapter.ImessageAdapter;
import com.pellatra.job.personal.util.DialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_immessage)
public class ImMessageFragement extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshSwipeMenuListView.OnMenuItemClickListener {
    @ViewInject(R.id.swipemenu_listview)
    private PullToRefreshSwipeMenuListView swipemenu_listview;

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    private ImessageAdapter itemAdapter;
    /**
     * Backing list shared with itemAdapter; it is refilled in place, and both item clicks and
     * swipe-menu clicks index into these same rows.
     */
    private List<EMConversation> itemListData;

    /**
     * Kept in a field so the confirm callback can dismiss the dialog it was created from.
     */
    private NormalDialog dialog;
    @ViewInject(R.id.fl_error_item)
    private FrameLayout fl_error_item;


    /**
     * Passes connection changes on to handler instead of touching views here; errors 207 and 206
     * only show a toast and leave the banner as it is.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // 207: user removed, 206: logged in on another device
            if (error == 207 || error == 206) {

                ToastUtil.showToast("用户不存在或者在其他设备上登录");

            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    public void initView() {
        title_bar.setTitleName("消息");
        itemListData = new ArrayList<EMConversation>();
        itemAdapter = new ImessageAdapter(itemListData, context);

        swipemenu_listview.setAdapter(itemAdapter);
        swipemenu_listview.setOnItemClickListener(this);

        // Both pull-down and pull-up reload the whole list, since loadConversationList returns
        // every non-empty conversation at once.
        swipemenu_listview.setXListViewListener(new PullToRefreshSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                initData();
            }
        });

        // Installs the single delete item, which onMenuItemClick expects at index 0.
        addSwipeMenu();
    }

    @Override
    public void initData() {
        // Clears and refills instead of assigning a new list, because itemAdapter holds this same
        // list object.
        itemListData.clear();
        itemListData.addAll(loadConversationList());
        itemAdapter.notifyDataSetChanged();
        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(connectionListener);

        // Both indicators are stopped whichever one started the reload.
        swipemenu_listview.stopLoadMore();
        swipemenu_listview.stopRefresh();

    }


    @Subscriber(tag = "kRefreshConversationListData", mode = ThreadMode.MAIN)
    public void reloadConversationListData(Object object) {
        initData();
    }


    /**
     * Returns an empty or partial list when the SDK calls throw, since the exception is only
     * printed.
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        List<EMConversation> list = new ArrayList<EMConversation>();
        try {
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

            // 过滤掉messages size为0的conversation
            /**
             * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
             * 影响排序过程，Collection.sort会产生异常
             * 保证Conversation在Sort过程中最后一条消息的时间不变
             * 避免并发问题
             */
            List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long,EMConversation>>();
            synchronized (conversations) {
                for (EMConversation conversation : conversations.values()) {
                    // Conversations without messages are skipped, so getLastMessage is only read
                    // where at least one message exists.
                    if (conversation.getAllMessages().size() != 0) {
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }

            // Sorts the snapshot pairs after the lock has been released.
            sortConversationByLastChatTime(sortList);

            for (Pair<Long, EMConversation> sortItem : sortList) {
                list.add(sortItem.second);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by descending time, newest first: with times 200 and 100, compare(200, 100) gives
        // -1, so 200 stays ahead, and equal times give 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Built when the fragment is created, so its messages run on that thread. Messages 0 and 1
     * come from connectionListener, and 2 reloads the list like initData but does not register the
     * listener again.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case 2: ///刷新消息
                    //刷新列表页数据
                    itemListData.clear();
                    itemListData.addAll(loadConversationList());
                    itemAdapter.notifyDataSetChanged();
                    swipemenu_listview.stopLoadMore();
                    swipemenu_listview.stopRefresh();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 滑动删除
     */
    private void addSwipeMenu() {
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // Red background taken from the app colour resources.
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.colorTxtRed)));
                // set item width
                deleteItem.setWidth(UiUtil.dip2px(context, 90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // The only item in the menu, so it arrives as index 0 in onMenuItemClick.
                menu.addMenuItem(deleteItem);

            }
        };
        swipemenu_listview.setMenuCreator(creator);
        swipemenu_listview.setOnMenuItemClickListener(this);
    }

    /**
     * listview
     * 点击进入聊天
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the chat for the clicked conversation, identified by its user name.
        EMConversation conversation = (EMConversation) parent.getAdapter().getItem(position);
        UserChatActivity.doStartActivity(context,conversation.getUserName());
    }

    /**
     * 滑动删除
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Uses the swipe position directly as an index into itemListData, the list the adapter
        // shows.
        final EMConversation conversation = itemListData.get(position);
        switch (index) {
            case 0:
                // Deletion waits for the dialog's confirm button; it passes true to
                // deleteConversation, then initData rebuilds the list from the SDK before the
                // dialog closes.
                dialog = DialogUtil.PromptDialogCustomAttr(context,"您确认需要删除此会话记录？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        EMClient.getInstance().chatManager().deleteConversation(conversation.getUserName(), true);
                        initData();
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Asks through an EaseAlertDialog before deleting the given conversation and reloading;
     * nothing happens when the user declines.
     */
    protected void emptyHistory(String toChatUsername) {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        new EaseAlertDialog(getActivity(), null, msg, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                    initData();
                }
            }
        }, true).show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initData so the SDK stops calling into this fragment
        // once it is destroyed.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * on connected to server
     */
    protected void onConnectionConnected() {
        // Hides the error banner once the connection is back.
        fl_error_item.setVisibility(View.GONE);
    }

    /**
     * on disconnected with server
     */
    protected void onConnectionDisconnected() {
        fl_error_item.setVisibility(View.VISIBLE);
    }
}
