/*
 * Shows a paged list of users for one relation type, chosen by the "type" extra, and opens a
 * user's page on tap. initData loads the first page. Pull-down resets the pager and reloads, and
 * pull-up asks for more. Every response lands in success, which either replaces or appends the
 * rows. success then sets the pull mode so that pull-up is offered only while the last page came
 * back full.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.adapter.FriendsAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.FriendListEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.FriendListModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关注/粉丝列表
 */
@ContentView(R.layout.activity_friends_list)
public class FriendsListActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.pull_friends_listview)
    private PullToRefreshListView pull_friends_listview;

    private FriendsAdapter itemAdapter;
    private List<UserEntitiy> itemListData;
    private ListPager listPager;


    /**
     * "1" or "2" from the caller; it picks the title and is sent unchanged with every list
     * request.
     */
    private String type = "";

    /**
     * Recomputed on each response from whether the page was full; it decides the list's pull mode.
     */
    private boolean isPullLoadEnable;

    public static void doStartActivity(Activity context, String type) {
        Intent intent = new Intent(context, FriendsListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        // Any other type leaves the title unset, while the list still loads with that type.
        if (!TextUtils.isEmpty(type) && type.equals("1")) {
            title_bar.setTitleNameWithLeftFinish(this, "关注");
        } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
            title_bar.setTitleNameWithLeftFinish(this, "粉丝");
        }

        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);

        listPager = new ListPager();
        itemListData = new ArrayList<>();
        itemAdapter = new FriendsAdapter(itemListData ,this);
        pull_friends_listview.setAdapter(itemAdapter);
        pull_friends_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset first so the request asks for the start of the list and success clears the
                // old rows.
                listPager.reset();
                HttpMethod.doGetUserRelationList(FriendsListActivity.this, type, listPager);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the pager for loading more; the page only moves forward in success, and
                // only when a non-empty page arrives.
                listPager.setLoadMore();
                HttpMethod.doGetUserRelationList(FriendsListActivity.this, type, listPager);
            }
        });
    }


    @Override
    public void initData() {
        HttpMethod.doGetUserRelationList(this, type, listPager);
    }

    @Event(value = R.id.pull_friends_listview, type = AdapterView.OnItemClickListener.class)
    private void doItemClickEvent(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the adapter at the clicked position and opens that user's page by
        // userId.
        UserEntitiy userEntitiy =  (UserEntitiy)parent.getAdapter().getItem(position);
        UsercenterActivity.doStartActivity(this, userEntitiy.userId);
    }


    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.GET_USER_RELATION_LIST)) {
            if (retModel != null && retModel instanceof FriendListModel) {
                FriendListEntity friendListEntity = ((FriendListModel) retModel).result;
                // On refresh the old rows are dropped before the new page is added. On load-more,
                // moveToNext runs only when this page had rows, so an empty page leaves the pager
                // where it was.
                if (listPager.isRefresh()) {
                    itemListData.clear();
                } else {
                    if (friendListEntity.data != null && friendListEntity.data.size() > 0) {
                        listPager.moveToNext();
                    }
                }
                // A short page ends load-more: if getLimit() were 10, then 7 rows turn pull-up off
                // and 10 rows keep it on. A null data list counts as short.
                if (friendListEntity.data == null || (friendListEntity.data != null && friendListEntity.data.size() < listPager.getLimit())) {
                    isPullLoadEnable = false;
                } else {
                    isPullLoadEnable = true;
                }
                if (friendListEntity.data != null) {
                    itemListData.addAll(friendListEntity.data);
                }
                itemAdapter.notifyDataSetChanged();
                // Ends the pull animation for both refresh and load-more before the mode is
                // switched.
                pull_friends_listview.onRefreshComplete();
                if (isPullLoadEnable) {
                    pull_friends_listview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pull_friends_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // Ends the pull animation on failure too; rows already shown are kept.
        pull_friends_listview.onRefreshComplete();
        ToastUtil.showToast(msg);
    }
}
