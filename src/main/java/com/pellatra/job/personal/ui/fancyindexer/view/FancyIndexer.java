package com.pellatra.job.personal.ui.fancyindexer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Letter index bar of the city list. CityFilterPopup only declares a field of this type and
 * never assigns it, so the view draws nothing.
 */
public class FancyIndexer extends View {

    public FancyIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
