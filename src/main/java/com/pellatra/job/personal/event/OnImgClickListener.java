/*
 * Declares the callback that receives the grid adapter's view holder and index when an image is
 * clicked.
 */
package com.pellatra.job.personal.event;

import com.pellatra.job.personal.adapter.GridSelectedAdapter;

/**
 *  图片点击监听
 */
public interface OnImgClickListener {
    void onClick(GridSelectedAdapter.ViewHolder holder, int index);
}
