/*
 * Binds job search results to rows with a picture, company name, a province-city-district line, a
 * comment count and at most three welfare tags. The tag row is a LinearLayout that gets new child
 * views each time a row is bound. It is cleared first, so recycled rows do not pile up old tags.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.view.image.SelectableRoundedImageView;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.model.entity.CodeEntity;
import com.pellatra.job.personal.model.entity.JobListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchJobAdapter extends HelperAdapter<JobListEntity.JobListData> {

    public SearchJobAdapter(List<JobListEntity.JobListData> mList, Activity context) {
        super(mList, context, R.layout.item_searchjob);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, JobListEntity.JobListData obj) {

        SelectableRoundedImageView post_img = (SelectableRoundedImageView) viewHolder.getView(R.id.post_img);
        // imagePaths is passed to the loader as given, with no domain prefix.
        ImageLoader.getInstance().displayImage(obj.imagePaths,post_img, AppContext.options);
        viewHolder.setText(R.id.post_name_txt,obj.companyName);
        // A null district is shown as "不限", giving for example "Province-City-不限". Province and
        // city get no such replacement.
        viewHolder.setText(R.id.post_desc_txt,new StringBuilder().append(obj.provinceName).append("-").append(obj.cityName).append("-")
                .append((obj.districtName == null?"不限":obj.districtName)).toString());
        // Appending an empty string turns the numeric count into text for setText.
        viewHolder.setText(R.id.assess_num_txt,obj.commentCount+"");

        LinearLayout welfare_layout = (LinearLayout) viewHolder.getView(R.id.welfare_layout);
        initWelfareItems(obj.welfareList, welfare_layout);

    }
    private void initWelfareItems(List<CodeEntity> welfareList, LinearLayout welfare_container) {

        // The container is cleared before refilling, so a recycled row keeps no tags of the job
        // it showed before, even when this job has none.
        welfare_container.removeAllViews();

        // A null or empty list leaves the container empty after the clear above.
        if (welfareList != null && welfareList.size() > 0) {

            for (CodeEntity codeEntity : welfareList) {

                // Each tag view is inflated with no parent. The count check after it decides
                // whether that view is used.
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_flowlayout_item, null);
                TextView item_txt = (TextView) view.findViewById(R.id.item_txt);
                item_txt.setText(codeEntity.codeName);

                // The check runs before each add, so with five tags the first three are added and
                // the loop stops on the fourth.
                if (welfare_container.getChildCount() >= 3) {              //添加最多三项

                    break;
                } else {

                    welfare_container.addView(view);
                }

            }
        }
    }
}
