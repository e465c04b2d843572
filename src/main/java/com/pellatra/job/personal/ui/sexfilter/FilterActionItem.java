/*
 * Holds one filter option for a list: a drawable resource id and its title.
 */
package com.pellatra.job.personal.ui.sexfilter;

/**
 * Description：筛选实体数据类
 */

public class FilterActionItem {
    public int mDrawable;
    public String mTitle;

    public FilterActionItem(int drawable, String title) {
        this.mDrawable = drawable;
        this.mTitle = title;
    }
}
