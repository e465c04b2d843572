/*
 * Binds user entries in a friends list to rows with an avatar, name, signature and a follow icon.
 * A tap on the avatar opens that user's page. A tap on the follow icon sends doAddCare, and this
 * adapter takes the result as the API callback. The icon shown depends only on isConcern at bind
 * time.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.ToastUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpMethod;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendsAdapter extends HelperAdapter<UserEntitiy> implements HttpMethod.CommonApiCallbackWithModel{

    public FriendsAdapter(List<UserEntitiy> mList, Activity context) {
        super(mList, context, R.layout.item_friends_list);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, final UserEntitiy friendEntity) {

        SelectableRoundedImageView head_img = (SelectableRoundedImageView)viewHolder.getView(R.id.head_img);
        ImageLoader.getInstance().displayImage(friendEntity.getUserHeadImg(),head_img, AppContext.personal_rect_options);
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterActivity.doStartActivity(mContext,friendEntity.userId);
            }
        });

        viewHolder.setText(R.id.name_txt,friendEntity.userName);
        viewHolder.setText(R.id.signature_txt,friendEntity.personSignature);

        ImageView guanzhu = (ImageView)viewHolder.getView(R.id.guanzhu);
        // The icon is chosen when the row is bound, so it changes only after a redraw.
        if(friendEntity.isConcern()){
            guanzhu.setImageResource(R.mipmap.guanzhu_1);
        }
        else{
            guanzhu.setImageResource(R.mipmap.guanzhu_2);
        }
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only sends the request. The row is redrawn later, in success.
                HttpMethod.doAddCare(FriendsAdapter.this,friendEntity);
            }
        });
    }

    @Override
    public void success(String apiName, Object retModel) {

        // Only ADD_CARE leads to a redraw. success does not touch the entity, so the icon changes
        // only if isConcern gives a different answer when the row is bound again.
        if(apiName.equals(HttpApiData.ADD_CARE)){
            notifyDataSetChanged();
        }
    }

    @Override
    public void failure(String apiName, String msg) {
        // Failures only show the message. No row is redrawn.
        ToastUtil.showToast(msg);
    }
}
