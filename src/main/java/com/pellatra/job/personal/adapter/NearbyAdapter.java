/*
 * Binds nearby users to rows showing avatar, name, signature, distance, last active time, a sex
 * icon and an age label. A tap on the avatar opens that user's page through UsercenterActivity.
 * All values are read straight from the list item each time a row is bound, and every field is
 * written on every bind, so recycled rows keep nothing from the user they showed before.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.DateUtil;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.UsercenterActivity;
import com.pellatra.job.personal.model.entity.NearbyListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class NearbyAdapter extends HelperAdapter<NearbyListEntity.NearbyListData> {

    private Context mContxt;

    public NearbyAdapter(List<NearbyListEntity.NearbyListData> list, Activity context) {
        super(list, context, R.layout.item_nearby);

        // convert reads the inherited mContext, not this copy.
        this.mContxt=context;
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, final NearbyListEntity.NearbyListData nearbyListData) {
        SelectableRoundedImageView head_img = (SelectableRoundedImageView) viewHolder.getView(R.id.head_img);
        ImageLoader.getInstance().displayImage(nearbyListData.getUserHeadImg(), head_img, AppContext.personal_rect_options);
        head_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsercenterActivity.doStartActivity(NearbyAdapter.this.mContext,nearbyListData.userId);
            }
        });

        viewHolder.setText(R.id.name_txt, nearbyListData.userName);
        viewHolder.setText(R.id.signature_txt, nearbyListData.personSignature);
        // The distance is shown as it is stored, with a metre suffix: a distance of 350 becomes
        // "距离350m".
        viewHolder.setText(R.id.distance_txt, "距离" + String.valueOf(nearbyListData.distance) + "m");
        // lastTime is read as milliseconds since the epoch and shown as month, day, hour and
        // minute.
        viewHolder.setText(R.id.time_txt, DateUtil.DateToString(new Date(nearbyListData.lastTime), DateUtil.DateStyle.MM_DD_HH_MM));
        // The match is exact and case-sensitive. Any value other than "male" or "female", for
        // example "Male", gets the neutral icon.
        if (nearbyListData.userSex.equals("male")) {
            viewHolder.setImageResource(R.id.sex_iv, R.mipmap.man);
        } else if (nearbyListData.userSex.equals("female")) {

            viewHolder.setImageResource(R.id.sex_iv, R.mipmap.women);
        } else {
            viewHolder.setImageResource(R.id.sex_iv, R.mipmap.sex);
        }

       // An age of 0 is treated as unset, and the age text is then left empty.
       if(nearbyListData.userAge!=0){
           viewHolder.setText(R.id.sex_age_txt,(Integer.toString(nearbyListData.userAge) + "岁"));
        }else{
           viewHolder.setText(R.id.sex_age_txt,"");
        }
    }


}
