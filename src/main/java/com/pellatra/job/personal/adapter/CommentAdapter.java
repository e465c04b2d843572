/*
 * Binds one comment per row: the author's avatar, which opens that user's user center when tapped,
 * the author's name, the comment time, and the comment text. Each row's views and listener are set
 * up again whenever the row is bound.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.view.View;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.model.entity.CommentInfoEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends HelperAdapter<CommentInfoEntity> {

    public CommentAdapter(List<CommentInfoEntity> list, Activity context) {
        super(list, context, R.layout.item_comment);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, final CommentInfoEntity obj) {
        final SelectableRoundedImageView userhead_img = (SelectableRoundedImageView) viewHolder.getView(R.id.userhead_img);

        ImageLoader.getInstance().displayImage(obj.getUserHeadImg(), userhead_img, AppContext.options);
        // The listener captures this row's comment, so a reused view always opens the user of the
        // comment it currently shows.
        userhead_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterActivity.doStartActivity(mContext, obj.userId);
            }
        });

        viewHolder.setText(R.id.username_txt, obj.userName);
        // Date reads commentTime as milliseconds since the epoch; it is shown as month, day, hour
        // and minute, with no year.
        viewHolder.setText(R.id.addtime_txt, DateUtil.DateToString(new Date(obj.commentTime), DateUtil.DateStyle.MM_DD_HH_MM));
        viewHolder.setText(R.id.comment_txt, obj.content);
    }
}
