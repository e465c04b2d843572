/*
 * Shows a one-row list that holds a fixed prompt text, picked by a type constant, for screens
 * whose real list is empty.
 */
package com.pellatra.job.personal.adapter;

import android.app.Activity;

import com.pellatra.job.core.basic.adapter.absListView.HelperAdapter;
import com.pellatra.job.core.basic.adapter.absListView.HelperHolder;
import com.pellatra.job.personal.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyListAdapter extends HelperAdapter<String>{

    public static final int Dynamic_Empty_Prompt=0;
    public static final int BlackList_Empty_Prompt=1;

    public EmptyListAdapter(int type,Activity context) {
        // The prompt list is built by a static helper because it has to exist before the
        // superclass constructor runs, when no instance method can be called.
        super(getEmptyPromptData(type), context, R.layout.item_emptylist);
    }

    @Override
    public void convert(HelperHolder viewHolder, int position, String obj) {
        viewHolder.setText(R.id.prompt_txt,obj);
    }

    private static List<String> getEmptyPromptData(int type) {
        List<String> promptData = new ArrayList<>();
        // A type other than the two constants leaves the list empty, so the adapter then shows no
        // rows at all.
        switch (type){
            case Dynamic_Empty_Prompt:
                promptData.add("你还没有任何动态");
                break;
            case BlackList_Empty_Prompt:
                promptData.add("你还没有拉黑任何人");
                break;
        }

        return promptData;
    }
}
