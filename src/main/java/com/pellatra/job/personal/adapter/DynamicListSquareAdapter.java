/*
 * Binds each feed post to a row showing the author's avatar, name, time, text, a nine-cell picture
 * grid and like, comment and share counts, and also receives the results of the network calls
 * those buttons start. A tap on the like row calls doThumbUp. A tap on the share row either asks
 * for confirmation and calls doDeleteDynamic, or opens a share panel whose completion calls
 * doShareInfo. Each call reports back through success or failure on this adapter. success changes
 * the returned item in place, or removes it, and redraws the list. The isMine flag picks between
 * delete mode and share mode for every row.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.DynamicDetailActivity;
import com.pellatra.job.personal.activity.ImageGalleyFullScreenActivity;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.DynamicListEntity;
import com.pellatra.job.personal.ui.favorLayout.FavorLayout;
import com.pellatra.job.personal.util.DialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.prilelor.ninegridview.NineGridView;

public class DynamicListSquareAdapter extends HelperAdapter<DynamicListEntity.DynamicListData> implements HttpMethod.CommonApiCallbackWithModel{

    /**
     * Reassigned on every convert call, so after binding these hold the views of the row bound
     * last, not of any particular post.
     */
    private ImageView up_iv;
    private ImageView comment_iv;
    private ImageView share_iv;
    /**
     * Read by convert to choose the icon and by the click handler at tap time. If it is changed
     * through setMine, redraw the list so the icons match what a tap will do.
     */
    private boolean isMine=false;

    /**
     * Kept in a field so the confirm callback, which runs after the dialog has been built and
     * assigned, can dismiss it.
     */
    private NormalDialog dialog;
    private String commentType="3";
    private EditText comment_content_ed;

    public DynamicListSquareAdapter(List<DynamicListEntity.DynamicListData> mList, Activity context) {
        super(mList, context, R.layout.item_dynamic_all);
    }

    public void setMine(boolean mine){
        isMine=mine;
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, final DynamicListEntity.DynamicListData dynamic) {
        NineGridView dynamic_image_gallery = (NineGridView) viewHolder.getView(R.id.dynamic_image_gallery);
        final ImageView userhead_img = (ImageView)viewHolder.getView(R.id.userhead_img);
        // The user image path is appended to the DO_MAIN prefix, unlike the grid pictures, which
        // are loaded from imgPath as given.
        ImageLoader.getInstance().displayImage(HttpApiData.DO_MAIN + dynamic.userImg, userhead_img, AppContext.options);
        userhead_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterActivity.doStartActivity(DynamicListSquareAdapter.this.mContext,dynamic.userId);
            }
        });
        // A fresh grid adapter is set on every bind. With no images the grid's children are
        // removed instead, so a recycled row does not keep showing the previous post's pictures.
        if (dynamic.imgList.size()!=0){
            DynamicNineGridAdapter gridAdapter=new DynamicNineGridAdapter(mContext,dynamic.imgList);
             dynamic_image_gallery.setAdapter(gridAdapter);
             dynamic_image_gallery.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                 @Override
                 public void onImageClicked(int position, View view) {
                     // The full path list and the tapped index go to the full-screen gallery under
                     // the keys "images" and "position", which that activity has to read with the
                     // same names.
                     ArrayList<String> images=new ArrayList<String>();
                     for(int i=0;i<dynamic.imgList.size();i++){
                         images.add(dynamic.imgList.get(i).imgPath);
                     }
                     Intent intent=new Intent(mContext, ImageGalleyFullScreenActivity.class);
                     intent.putStringArrayListExtra("images", images);
                     intent.putExtra("position",position);
                     mContext.startActivity(intent);
                 }
             });
        }
        else{
            dynamic_image_gallery.removeAllViews();
        }
        viewHolder.setText(R.id.username_tv,dynamic.userName);
        // publicTime is read as milliseconds since the epoch, which is what new Date(long) takes.
        viewHolder.setText(R.id.public_times_tv, DateUtil.DateToString(new Date(dynamic.publicTime), DateUtil.DateStyle.MM_DD_HH_MM));
        viewHolder.setText(R.id.browsing_times_tv, Long.toString(dynamic.browsingTimes));
        viewHolder.setText(R.id.content_tv,dynamic.content);
        viewHolder.setText(R.id.thumb_up_times_tv,Long.toString(dynamic.thumbUpTimes));
        viewHolder.setText(R.id.comment_times_tv,Long.toString(dynamic.commentTimes));

        up_iv=((ImageView)viewHolder.getView(R.id.up_iv));
        LinearLayout up_layout=(LinearLayout)viewHolder.getView(R.id.up_layout);
        final FavorLayout favorLayout=(FavorLayout)viewHolder.getView(R.id.favor_layout);          //点赞动画

        // Only "1" shows the pressed icon; getThumbUp must not return null.
        if(dynamic.getThumbUp().equals("1")){
            up_iv.setImageResource(R.mipmap.dynamic_zan_press);
        }
        else{
            up_iv.setImageResource(R.mipmap.dynamic_zan);
        }

        up_layout.setOnClickListener(new View.OnClickListener() {           //点赞
            @Override
            public void onClick(View v) {

                if(dynamic.getThumbUp().equals("1")){
                    // The request only names the action. The local flag and count are flipped
                    // later, in success. The heart animation plays at once when adding, before the
                    // server has answered.
                    HttpMethod.doThumbUp(DynamicListSquareAdapter.this,dynamic,"del");
                }
                else{
                    HttpMethod.doThumbUp(DynamicListSquareAdapter.this,dynamic,"add");
                    favorLayout.addFavor();
                }
            }
        });

        comment_iv=(ImageView)viewHolder.getView(R.id.comment_iv);
        LinearLayout comment_layout = (LinearLayout)viewHolder.getView(R.id.comment_layout);
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DynamicDetailActivity.doStartActivity(DynamicListSquareAdapter.this.mContext,dynamic);

            }
        });

        share_iv=(ImageView)viewHolder.getView(R.id.share_iv);
        TextView share_times_tv = (TextView) viewHolder.getView(R.id.share_times_tv);               //分享按钮
        if(isMine){
            share_iv.setImageResource(R.mipmap.dynamic_delete);
            share_times_tv.setVisibility(View.GONE);
        }
        else{
            share_iv.setImageResource(R.mipmap.dynamic_share);
            share_times_tv.setVisibility(View.VISIBLE);
            share_times_tv.setText(Long.toString(dynamic.shareTimes));
        }
        LinearLayout share_layout = (LinearLayout)viewHolder.getView(R.id.share_layout);
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMine){
                    // Deleting waits for the user to confirm. The row disappears only when success
                    // gets DELETE_DYNAMIC.
                    dialog = DialogUtil.PromptDialogCustomAttr(DynamicListSquareAdapter.this.mContext, "确认要删除此评论吗？", new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            HttpMethod.doDeleteDynamic(DynamicListSquareAdapter.this, dynamic);
                            dialog.dismiss();
                        }
                    });
                }else{
                    doShareDynamic(dynamic);
                }

            }
        });
    }

    @Override
    public void success(String apiName, Object retModel) {
        // Every API name handled here expects the returned model to be a list item, because the
        // cast happens before the name is checked.
        final DynamicListEntity.DynamicListData dynamic= (DynamicListEntity.DynamicListData)retModel;
        if(apiName.equals(HttpApiData.THUMBUP)){
            // The like toggle undoes itself: from "1" with a count of 5, it becomes "0" with 4.
            // Running it again gives "1" with 5.
            if(dynamic.getThumbUp().equals("1")){
                dynamic.setThumbUp("0");
                dynamic.thumbUpTimes-=1;
                ToastUtil.showToast("取消点赞");
            }else{
                dynamic.setThumbUp("1");
                dynamic.thumbUpTimes+=1;
                ToastUtil.showToast("点赞成功");
            }

        }
        else if(apiName.equals(HttpApiData.SHARE_INFO)){
            dynamic.shareTimes+=1;
            ToastUtil.showToast("分享成功");
        }
        else if(apiName.equals(HttpApiData.DELETE_DYNAMIC)){
                // remove matches by equals, so the row is dropped only if the returned model
                // matches an element of mList.
                mList.remove(dynamic);
                ToastUtil.showToast("删除成功");
        }
        // Called for every successful API name, including ones not handled above, so changed
        // counts and removed rows show up.
        notifyDataSetChanged();
    }

    @Override
    public void failure(String apiName, String msg) {
        // A failed call changes no state, so the like flag and counts keep their earlier values
        // even though the add animation has already played.
        ToastUtil.showToast(msg);
    }

    private void doShareDynamic(final DynamicListEntity.DynamicListData dynamicListData){
        OnekeyShare oks = new OnekeyShare();

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                String targetType=getPlatformType(platform.getName());
                // The report goes out only after the share completes on a platform. Errors and
                // cancels send nothing, so shareTimes rises only for completed shares.
                HttpMethod.doShareInfo(DynamicListSquareAdapter.this,dynamicListData,targetType);

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误回调
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // 取消回调
            }
        });

         //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle("超级蓝领");
        String shareContent;

        // The text is cut to its first 20 characters only when it is longer than that. A
        // 25-character post sends characters 0 to 19 plus the suffix, while a 20-character post is
        // sent whole with the suffix.
        if(dynamicListData.content.length()>20){
              shareContent=dynamicListData.content.substring(0,20);
        }else{
              shareContent=dynamicListData.content;
        }
// 分享文本
        oks.setText(shareContent+"...更多好玩猛戳下载 http://www.app-download.example");
        // Only the first picture goes with the share. A post without pictures is shared as text
        // only.
        if(dynamicListData.imgList.size()!=0){
            oks.setImageUrl(dynamicListData.imgList.get(0).imgPath);
        }

        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Turns the share platform's name into the numeric string that doShareInfo sends. Any platform
     * not matched below gets "6", so the empty starting value is never returned.
     */
    private String getPlatformType(String platformName){

        String targetType="";
        if(Wechat.NAME.equals(platformName)) {

            targetType = "1";               //1.微信好友 2.微信朋友圈 3.QQ好友 5.微博 6.其他

        }else if(WechatMoments.NAME.equals(platformName)){

            targetType = "2";

        }else if(QQ.NAME.equals(platformName)){

            targetType = "3";

        }else if(SinaWeibo.NAME.equals(platformName)){

            targetType = "5";

        }
        else {
            targetType = "6";
        }

        return targetType;
    }
}
