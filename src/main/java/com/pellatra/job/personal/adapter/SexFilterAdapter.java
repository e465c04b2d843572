/*
 * Binds sex filter choices to popup rows, setting each row's icon background from mDrawable and
 * its label from mTitle.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.ui.sexfilter.FilterActionItem;

import java.util.List;

public class SexFilterAdapter extends HelperAdapter<FilterActionItem> {

    public SexFilterAdapter(List<FilterActionItem> mList, Activity context) {
        super(mList, context, R.layout.item_sex_filter_popup);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, FilterActionItem obj) {
        // mDrawable is used as a drawable resource id and set as the view's background, not as its
        // image source.
        viewHolder.setBackgroundRes(R.id.icon_iv,obj.mDrawable);
        viewHolder.setText(R.id.action_txt,obj.mTitle);
    }
}
