/*
 * Shows one post, whose details and comments fill a header view and a pull list. doStartActivity
 * hands the post over in the intent, and initView reads it back into dynamic. initView also sets
 * isMine by comparing the post's userId with the stored user id, and wires the like, comment and
 * share-or-delete buttons. initData asks for the post's detail, and success branches on apiName
 * for each request made here. After a comment, like, share or delete it updates local state and
 * posts the EventBus tags kRefreshDynamicDetailData and kRefreshDynamicData. This activity
 * subscribes to kRefreshDynamicDetailData and answers by calling initData again.
 */
package com.pellatra.job.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellatra.job.core.basic.content.BaseActivity;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DeviceUtil;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.core.view.navigation.TitleCommonBarView;
import com.pellatra.job.core.view.pulltorefreshview.library.ListPager;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.adapter.CommentAdapter;
import com.pellatra.job.personal.adapter.DynamicNineGridAdapter;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;
import com.pellatra.job.personal.model.entity.DynamicDetailEntity;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.parse.DynamicDetailModel;
import com.pellatra.job.personal.ui.dialog.CommentDialog;
import com.pellatra.job.personal.ui.favorLayout.FavorLayout;
import com.pellatra.job.personal.util.DialogUtil;
import com.pellatra.job.personal.util.StorageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.prilelor.ninegridview.NineGridView;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 动态详情页面
 */
@ContentView(R.layout.activity_dynamic_detail)
public class DynamicDetailActivity extends BaseActivity implements HttpMethod.CommonApiCallbackWithModel {

    @ViewInject(R.id.title_bar)
    private TitleCommonBarView title_bar;
    @ViewInject(R.id.pull_dynamic_comment_listview)
    private PullToRefreshListView pull_dynamic_comment_listview;
    private View headView;
    private SelectableRoundedImageView user_img_iv;
    private TextView user_name_tv;
    private TextView public_time_tv;
    private TextView content_tv;
    private TextView thumb_up_times_tv;
    private TextView comment_times_tv;
    private TextView share_times_tv;
    private NineGridView dynamic_image_gallery;
    private LinearLayout up_layout;
    private ImageView up_image;
    private LinearLayout comment_layout;
    private LinearLayout share_layout;
    /**
     * Set from the server by initViewData; the header text comes from it, but the like state,
     * counts and image list on click come from dynamic.
     */
    private DynamicDetailEntity detailEntity;

    private CommentAdapter itemAdapter;
    private List<CommentInfoEntity> itemListData;
    
    private ListPager listPager;

    /**
     * The post read from the intent in initView. Every request sends it, and success changes its
     * like flag and like count in place.
     */
    private DynamicListEntity.DynamicListData dynamic;
    private List<ImageEntity> photos = new ArrayList<>();
    private EditText comment_content_ed;
    private CommentDialog commentDialog;
    /**
     * Sent unchanged with every comment posted from this screen.
     */
    private String commentType = "3";
    private DynamicNineGridAdapter gridAdapter;

    /**
     * Held in a field so the confirm button's callback can dismiss the same dialog it belongs to.
     */
    private NormalDialog dialog;
	private TextView comment_count_tv;
	private View dialogView;
	/**
	 * Decided once in initView; when true the share button becomes a delete button and the share
	 * count is hidden.
	 */
	private boolean isMine = false;
	private Button mButton;

    /**
     * The extra key is the simple class name, the same key initView reads with
     * getSerializableExtra, so the two must stay in step.
     */
    public static void doStartActivity(Activity context, DynamicListEntity.DynamicListData data) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(DynamicListEntity.DynamicListData.class.getSimpleName(), data);
        context.startActivity(intent);
    }

    @Override
    public void initView() {

        // isMine stays false when no post arrives or its userId is empty.
        dynamic = (DynamicListEntity.DynamicListData) getIntent().getSerializableExtra(DynamicListEntity.DynamicListData.class.getSimpleName());
        if(dynamic != null && !TextUtils.isEmpty(dynamic.userId)){
        	isMine = dynamic.userId.equals(StorageUtil.doGetUserId());
        }

        itemListData = new ArrayList<>();

        title_bar.setTitleNameWithLeftFinish(this, "动态详情");
        title_bar.setLeftOption(R.mipmap.titlebar_back, 0, null);
        

        // The header is inflated without a parent and added to the ListView before setAdapter, the
        // order older ListView versions require for header views.
        headView = getLayoutInflater().inflate(R.layout.layout_dynamic_detail_all_headview, null);
        pull_dynamic_comment_listview.getRefreshableView().addHeaderView(headView);
        listPager = new ListPager();
        
        // The list must exist before CommentAdapter is built, since initCommentData later fills
        // this same list and only calls notifyDataSetChanged.
        itemListData = new ArrayList<>();
        itemAdapter = new CommentAdapter(itemListData, this);
        pull_dynamic_comment_listview.setAdapter(itemAdapter);
        // 有没有上拉刷新
        pull_dynamic_comment_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	pull_dynamic_comment_listview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	 pull_dynamic_comment_listview.onRefreshComplete();
            }
        });

        // Every header widget is looked up inside headView, not the activity layout, because they
        // live in the list header.
        user_img_iv = (SelectableRoundedImageView) headView.findViewById(R.id.user_img_iv);
        user_name_tv = (TextView) headView.findViewById(R.id.user_name_tv);
        public_time_tv = (TextView) headView.findViewById(R.id.public_time_tv);
        content_tv = (TextView) headView.findViewById(R.id.content_tv);
        thumb_up_times_tv = (TextView) headView.findViewById(R.id.thumb_up_times_tv);
        comment_times_tv = (TextView) headView.findViewById(R.id.comment_times_tv);
        share_times_tv = (TextView) headView.findViewById(R.id.share_times_tv);
        dynamic_image_gallery = (NineGridView) headView.findViewById(R.id.dynamic_image_gallery);
        up_layout = (LinearLayout) headView.findViewById(R.id.up_layout);
        comment_layout = (LinearLayout) headView.findViewById(R.id.comment_layout);
        share_layout = (LinearLayout) headView.findViewById(R.id.share_layout);
        up_image = (ImageView) headView.findViewById(R.id.up_iv);
        comment_count_tv = (TextView) headView.findViewById(R.id.comment_count_tv);
        final FavorLayout favorLayout = (FavorLayout) headView.findViewById(R.id.favor_layout);

        user_img_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	UsercenterActivity.doStartActivity(DynamicDetailActivity.this, dynamic.userId);
            }
        });

        up_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like flag of "1" sends "del" and anything else sends "add". Only "add" calls
                // favorLayout.addFavor(), and it does so before the server answers, while the
                // stored state changes only in success.
                if (dynamic.getThumbUp().equals("1")) {
                    HttpMethod.doThumbUp(DynamicDetailActivity.this, dynamic, "del");
                } else {
                    HttpMethod.doThumbUp(DynamicDetailActivity.this, dynamic, "add");
                    favorLayout.addFavor();
                }
            }
        });

        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showCommentDialog();
            }
        });
        
       
        
        ImageView share_iv = (ImageView) headView.findViewById(R.id.share_iv);
        // This local variable holds the same view id as the field of that name, and it is hidden
        // for the user's own posts.
        TextView share_times_tv = (TextView) headView.findViewById(R.id.share_times_tv);
        
        if(isMine){
        	share_iv.setImageResource(R.mipmap.dynamic_delete);
        	share_times_tv.setVisibility(View.GONE);
        }else{
        	share_iv.setImageResource(R.mipmap.dynamic_share);
        	share_times_tv.setVisibility(View.VISIBLE);
        }
        
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// On the user's own post, confirming the dialog deletes it; on anyone else's post
            	// the share sheet opens.
            	if(isMine){
            		 dialog = DialogUtil.PromptDialogCustomAttr(DynamicDetailActivity.this, "确认要删除此评论吗？", new OnBtnClickL() {
        				@Override
        				public void onBtnClick() {
        					HttpMethod.doDeleteDynamic(DynamicDetailActivity.this, dynamic);
             	        	dialog.dismiss();
        				}
					});
            	}else{
            		doShareDynamic();
            	}
            }
        });
    }

    @Override
    public void initData() {
        // Passes dynamic.dynamicId with the fixed arguments 1 and 10; the reloadDynamicDetailData
        // subscriber also lands here.
        HttpMethod.doGetDynamicDetail(this, dynamic.dynamicId, 1, 10);
    }

    private void initViewData(DynamicDetailEntity data) {
        if (data != null) {
            detailEntity = data;

            // The grid adapter and click handler are set only when the detail has at least one
            // image.
            if(detailEntity.imgList.size() != 0){
                gridAdapter = new DynamicNineGridAdapter(this,detailEntity.imgList);
                dynamic_image_gallery.setAdapter(gridAdapter);
                dynamic_image_gallery.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                    @Override
                    public void onImageClicked(int position, View view) {
                        // The full-screen list is built from dynamic.imgList, the intent copy, and
                        // opens at the tapped position.
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < dynamic.imgList.size(); i++) {
                            images.add(dynamic.imgList.get(i).imgPath);
                        }

                        Intent intent = new Intent(DynamicDetailActivity.this, ImageGalleyFullScreenActivity.class);
                        intent.putStringArrayListExtra("images", images);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }



            // The avatar URL is HttpApiData.DO_MAIN with the relative userImg joined to its end.
            ImageLoader.getInstance().displayImage(HttpApiData.DO_MAIN + data.userImg, user_img_iv, AppContext.options);
            user_name_tv.setText(data.userName);
            // publicTime is shown as its raw number, with no date formatting.
            public_time_tv.setText(Long.toString(data.publicTime));
            content_tv.setText(data.content);
            thumb_up_times_tv.setText(Long.toString(data.thumbUpTimes));
            comment_times_tv.setText(Long.toString(data.commentTimes));
            share_times_tv.setText(Long.toString(data.shareTimes));
            // A commentTimes of 5, for example, shows as "(5)".
            comment_count_tv.setText("(" + Long.toString(data.commentTimes) + ")");
            
            // The like icon follows dynamic's flag, not detailEntity, so it matches the state the
            // like button will toggle.
            if (dynamic.getThumbUp().equals("1")) {
                up_image.setImageResource(R.mipmap.dynamic_zan_press);
            } else {
                up_image.setImageResource(R.mipmap.dynamic_zan);
            }

            initCommentData(data.data);
        }
    }

    private void initCommentData(List<CommentInfoEntity> commentInfoEntities) {
        // A null or empty comment list leaves the earlier rows on screen and skips
        // onRefreshComplete.
        if (commentInfoEntities != null && commentInfoEntities.size() > 0) {

        	// The whole list is replaced rather than appended, since each load asks for the same
        	// first set of comments.
        	itemListData.clear();
        	itemListData.addAll(commentInfoEntities);
        	
            pull_dynamic_comment_listview.onRefreshComplete();
            itemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void success(String apiName, Object retModel) {
        // One callback serves every request made here, so the branch is picked by apiName.
        if (apiName.equals(HttpApiData.GET_DYNAMIC_DETAIL)) {
            if (retModel instanceof DynamicDetailModel) {
                initViewData(((DynamicDetailModel) retModel).result);
            }
        } else if (apiName.equals(HttpApiData.SAVE_COMMENT)) {
            // commentDialog and comment_content_ed are set only in showCommentDialog. The first
            // refresh event reloads this page through reloadDynamicDetailData.
            DeviceUtil.hideSystemKeyBoard(this, comment_content_ed);
            commentDialog.dismiss();
            ToastUtil.showToast("发布成功");
            EventBus.getDefault().post(new Object(), "kRefreshDynamicDetailData");
            // kRefreshDynamicData goes to other subscribers of that tag; it is also posted after a
            // like, share or delete and from onDestroy.
            EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
        } else if (apiName.equals(HttpApiData.THUMBUP)) {
            // The flag and count flip only after the server accepts the request. A liked post with
            // 4 likes becomes "0" with 3, and an unliked post with 4 becomes "1" with 5.
            if (dynamic.getThumbUp().equals("1")) {
                dynamic.setThumbUp("0");
                dynamic.thumbUpTimes = dynamic.thumbUpTimes - 1;
                ToastUtil.showToast("取消点赞");
            } else {
                dynamic.setThumbUp("1");
                dynamic.thumbUpTimes = dynamic.thumbUpTimes + 1;
                ToastUtil.showToast("点赞成功");
            }
            // The count and icon are redrawn from the changed local state rather than fetched
            // again.
            thumb_up_times_tv.setText(Long.toString(dynamic.thumbUpTimes));

            if (dynamic.getThumbUp().equals("1")) {
                up_image.setImageResource(R.mipmap.dynamic_zan_press);
            } else {
                up_image.setImageResource(R.mipmap.dynamic_zan);
            }
            EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
        } else if (apiName.equals(HttpApiData.SHARE_INFO)) {
            ToastUtil.showToast("分享成功");
            // A share reloads this screen so its share count updates, and also signals other
            // subscribers.
            EventBus.getDefault().post(new Object(), "kRefreshDynamicDetailData");
            EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
        } else if (apiName.equals(HttpApiData.DELETE_DYNAMIC)) {
        	ToastUtil.showToast("删除成功");
        	EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
        	// The refresh event is posted before finish, and onDestroy posts the same tag once
        	// more.
        	finish();
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        ToastUtil.showToast(msg);
    }

    private void showCommentDialog() {
        // A new dialog is built on every tap, and the post callback reads comment_content_ed only
        // when the user sends.
        commentDialog = new CommentDialog(this, new CommentDialog.OnPostListener() {
            @Override
            public void onClick(View view) {
                HttpMethod.doPostComment(DynamicDetailActivity.this, dynamic, comment_content_ed.getText().toString(), commentType);
            }
        });
        // The window's gravity, background and animation are set before show so the first showing
        // uses them.
        Window window = commentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.BottomDilogStyle);
        commentDialog.show();
        // The EditText is looked up after show, since a Dialog builds its content view on its
        // first show and findViewById finds nothing before that.
        comment_content_ed = (EditText) commentDialog.findViewById(R.id.comment_edit);
        comment_content_ed.requestFocus();
        DeviceUtil.showSystemKeyBoard(commentDialog.getContext(), comment_content_ed);
    }

    private void doShareDynamic() {
        OnekeyShare oks = new OnekeyShare();
        // Only onComplete reports the share to the server, with the platform code; onError and
        // onCancel do nothing.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String targetType = getPlatformType(platform.getName());

                HttpMethod.doShareInfo(DynamicDetailActivity.this, dynamic, targetType);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.disableSSOWhenAuthorize();
        oks.setTitle("超级蓝领");

        // Content longer than 20 characters is cut to its first 20, and shorter content is kept
        // whole; a fixed suffix is then appended, so 30 characters become the first 20 plus that
        // suffix.
        String shareContent = dynamic.content.length() > 20 ? dynamic.content.substring(0, 20) : dynamic.content;
        shareContent = shareContent.concat("...更多好玩猛戳下载 http://www.download.example");
        oks.setText(shareContent);
        // Only the first image is attached, and a post with no images is shared as text alone.
        if (dynamic.imgList.size() > 0) {
            oks.setImageUrl(dynamic.imgList.get(0).imgPath);
        }

        oks.show(this);
    }

    /**
     * Maps a ShareSDK platform name to the code sent with the share. Wechat gives "1",
     * WechatMoments "2", QQ "3" and SinaWeibo "5"; any other platform gives "6", and "4" is never
     * returned.
     */
    private String getPlatformType(String name) {
        String targetType;
        if (Wechat.NAME.equals(name)) {
            targetType = "1";  //微信好友 1
        } else if (WechatMoments.NAME.equals(name)) {
            targetType = "2";   // 微信朋友圈 2
        } else if (QQ.NAME.equals(name)) {
            targetType = "3"; // qq 3
        } else if (SinaWeibo.NAME.equals(name)) {
            targetType = "5";    // 新浪 5
        } else {
            targetType = "6";     // 其他 6
        }
        return targetType;
    }
    
    @Override
    protected void onDestroy() {
    	// Posting kRefreshDynamicData when the screen is destroyed lets other subscribers refresh
    	// however the user leaves it.
    	super.onDestroy();
    	
    	EventBus.getDefault().post(new Object(), "kRefreshDynamicData");
    }
    
    /**
     * Runs on the main thread because initData ends up touching views through success.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag="kRefreshDynamicDetailData")
    public void reloadDynamicDetailData(Object obj) {
        initData();
    }
    
}
