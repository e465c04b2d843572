/*
 * Lists the comments on one job and lets the user post a new one. initData fetches up to 100
 * comments in one request, and success replaces the list and shows the count in the title. A
 * successful post broadcasts two EventBus tags. This screen subscribes to
 * "kRefreshCommentListData" and calls initData from it, so the list reloads after posting. Pull
 * gestures only end the pull animation and fetch nothing.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.adapter.CommentAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;
import com.pellatra.job.personal.model.parse.CommentModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 评论列表
 */
@ContentView(R.layout.activity_job_commentlist)
public class JobCommentListActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {
    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.pull_comment_listview)
    private PullToRefreshListView pull_comment_listview;
    @ViewInject(R.id.comment_edit)
    private EditText comment_edit;
    @ViewInject(R.id.issue_btn)
    private Button issue_btn;

    private CommentAdapter itemAdapter;
    private List<CommentInfoEntity> itemListData;
    private ListPager listPager;
    /**
     * Null when the screen is opened through the overload without a job id; initData then sends no
     * request.
     */
    private String jobId;
    /**
     * Comment type sent with every post from this screen; nothing here changes it.
     */
    private String commentType = "2";

    public static void doStartActivity(Activity context, String jobId) {
        Intent intent = new Intent(context, JobCommentListActivity.class);
        intent.putExtra("jobId", jobId);
        context.startActivity(intent);
    }

    public static void doStartActivity(Activity context) {
        Intent intent = new Intent(context, JobCommentListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        jobId = getIntent().getStringExtra("jobId");

        title_bar.setTitleNameWithLeftFinish(this, "全部评论");
        // "(0)" stays until the first response sets the real count.
        title_bar.setTitleSubName("(0)");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);

        listPager = new ListPager();
        itemListData = new ArrayList<>();
        itemAdapter = new CommentAdapter(itemListData, this);
        pull_comment_listview.setAdapter(itemAdapter);
        pull_comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Sends no request: pulling just ends the gesture, and reloads come only from
                // initData.
                pull_comment_listview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pull_comment_listview.onRefreshComplete();
            }
        });
    }


    @Override
    public void initData() {
        if (!TextUtils.isEmpty(jobId)) {
            // Fixed page 1 of size 100, so at most 100 comments are shown and the pager is not
            // used for requests.
            HttpMethod.doGetJobDetailCommentList(this, jobId, 1, 100);
        }
    }


    @Event({R.id.issue_btn})
    private void doClickEvent(View view) {
        switch (view.getId()) {
            case R.id.issue_btn:
                // Posts the typed text for jobId; the outcome arrives in success under
                // SAVE_COMMENT.
                HttpMethod.doPostComment(this, jobId, comment_edit.getText().toString(), commentType);
                break;
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        if (apiName.equals(HttpApiData.INDEX_JOBS_COMMENTLIST)) {
            if (retModel != null & retModel instanceof CommentModel) {
                if (((CommentModel) retModel).result != null) {
                    // The count shown is the size of the returned list, so it can't exceed the 100
                    // requested.
                    title_bar.setTitleSubName("(" + ((CommentModel) retModel).result.data.size() + ")");
                    itemListData.clear();
                    itemListData.addAll(((CommentModel) retModel).result.data);
                    pull_comment_listview.onRefreshComplete();
                    itemAdapter.notifyDataSetChanged();
                }
            }
        } else if (apiName.equals(HttpApiData.SAVE_COMMENT)) {
            ToastUtil.showToast("发布成功");
            // This class subscribes to this tag, so posting triggers its own reload; the second
            // tag has no subscriber in this class.
            EventBus.getDefault().post(new Object(), "kRefreshCommentListData");
            EventBus.getDefault().post(new Object(), "kRefreshCompanyDetailData");
        }
    }

    @Override
    public void failure(String apiName, String msg) {

    }

    /**
     * Delivered on the main thread and reloads the first 100 comments through initData.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "kRefreshCommentListData")
    public void refreshCommentListData(Object o) {
        initData();
    }



}
