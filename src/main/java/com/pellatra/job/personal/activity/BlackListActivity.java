/*
 * Shows a paged list of blacklisted users that can be pulled to refresh. initView builds the
 * adapters and pull listeners, and initData makes the first request. Every request goes through
 * HttpMethod.doGetBlackList with the same ListPager. Pull-down calls reset() on it and pull-up
 * calls setLoadMore() first, and success reads isRefresh() and getLimit() back from it. success
 * merges the returned rows into one shared list, turns pull-up loading on or off, and swaps in an
 * empty-state adapter when no rows remain.
 */
package com.pellatra.job.personal.activity;

import android.widget.ListView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.adapter.BlackListAdapter;
import com.pellatra.job.personal.adapter.EmptyListAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.FriendListEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.FriendListModel;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 黑名单
 */
@ContentView(R.layout.activity_black_list)
public class BlackListActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;

    /**
     * The one list backing itemAdapter; success changes it in place and then notifies the adapter,
     * so it must never be reassigned after the adapter is built.
     */
    private List<UserEntitiy> itemListData;
    private BlackListAdapter itemAdapter;
    /**
     * Attached in place of itemAdapter whenever a response leaves the list empty.
     */
    private EmptyListAdapter emptyListAdapter;

    @ViewInject(R.id.pull_black_listview)
    private PullToRefreshListView pull_black_listview;

    /**
     * Recomputed on every successful response and used right after to choose between Mode.BOTH and
     * PULL_FROM_START.
     */
    private boolean isPullLoadEnable;
    private ListPager listPager;

    @Override
    public void initView() {
    	
    	title_bar.setTitleNameWithLeftFinish(this,"黑名单");
    	
        // The pager and list are created before the adapter takes the list reference and before
        // initData passes the pager to the first request.
        listPager = new ListPager();
        itemListData = new ArrayList<>();
        itemAdapter = new BlackListAdapter(itemListData, this);
        emptyListAdapter = new EmptyListAdapter(EmptyListAdapter.BlackList_Empty_Prompt, BlackListActivity.this);
        pull_black_listview.setAdapter(itemAdapter);
       
        pull_black_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.reset();
                HttpMethod.doGetBlackList(BlackListActivity.this, listPager);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listPager.setLoadMore();
                HttpMethod.doGetBlackList(BlackListActivity.this, listPager);
            }
        });
    }

    @Override
    public void initData() {
        HttpMethod.doGetBlackList(BlackListActivity.this, listPager);
    }

    @Override
    public void success(String apiName, Object retModel) {
        // Only the blacklist API is handled here; callbacks for any other apiName fall through
        // untouched.
        if (apiName.equals(HttpApiData.GET_BLACK_LIST)) {
            if (retModel != null && retModel instanceof FriendListModel) {
                FriendListEntity friendListEntity = ((FriendListModel) retModel).result;

                // A refresh drops the old rows before adding the new ones. A load-more only calls
                // moveToNext when the page has rows, so an empty page leaves the pager where it
                // was.
                if (listPager.isRefresh()) {
                    itemListData.clear();
                } else {
                    if (friendListEntity.data != null && friendListEntity.data.size() > 0) {
                        listPager.moveToNext();
                    }
                }
                // 判断是否是最后一页
                if (friendListEntity.data == null || (friendListEntity.data != null && friendListEntity.data.size() < listPager.getLimit())) {
                    // A page shorter than the limit is treated as the last one. If getLimit() were
                    // 10, then 7 rows gives false and pull-up is turned off, while exactly 10 rows
                    // keeps it on and the next pull-up decides.
                    isPullLoadEnable = false;
                } else {
                    isPullLoadEnable = true;
                }
                if (friendListEntity.data != null) {
                    itemListData.addAll(friendListEntity.data);
                }

                // The refresh indicator is ended before the mode changes, and the mode then limits
                // pulling to the top once the last page is reached.
                pull_black_listview.onRefreshComplete();
                if (isPullLoadEnable) {
                    pull_black_listview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pull_black_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // The item adapter is attached again each time because an earlier empty response
                // may have left emptyListAdapter in its place.
                if (itemListData.size() > 0) {
                    pull_black_listview.setAdapter(itemAdapter);
                    itemAdapter.notifyDataSetChanged();
                } else {
                    pull_black_listview.setAdapter(emptyListAdapter);
                }
            }
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // A failure leaves the rows, pager and mode as they were; it only stops the indicator and
        // shows the server message.
        pull_black_listview.onRefreshComplete();
        ToastUtil.showToast(msg);
    }
}
