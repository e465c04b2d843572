package com.pellatra.job.core.view.pulltorefreshview.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown, left to right, when a row of a swipe-menu list is slid open.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
