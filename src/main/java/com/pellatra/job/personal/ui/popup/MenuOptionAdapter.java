/*
 * Binds each MenuOptionModel to a row of the given layout by showing its value in option_txt and
 * tagging that view with the model, so every layout used must contain option_txt.
 */
package com.pellatra.job.personal.ui.popup;

import android.app.Activity;
import android.widget.TextView;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.personal.R;

import java.util.List;

public class MenuOptionAdapter extends HelperAdapter<MenuOptionModel> {

    public MenuOptionAdapter(List<MenuOptionModel> optionList, Activity context, int layoutResId) {
        super(optionList, context, layoutResId);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, MenuOptionModel menuOption) {
        final TextView option_txt = (TextView) viewHolder.getView(R.id.option_txt);
        // Only the value is shown; the key stays in the model.
        option_txt.setText(menuOption.value);
        option_txt.setTag(menuOption);
    }
}
