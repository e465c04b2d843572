/*
 * Contract for a view whose header zooms when pulled. handleStyledAttributes reads a TypedArray,
 * and the getters report the pull, parallax, hidden-header and zooming flags and expose the
 * header, zoom and root views of type T.
 */
package com.pellatra.job.core.view.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 上拉放大的接口
 */
public interface IPullToZoom<T extends View> {
    public void handleStyledAttributes(TypedArray a);

    public boolean isPullToZoomEnabled();

    public boolean isParallax();

    public boolean isHideHeader();

    public boolean isZooming();

    public View getHeaderView();

    public View getZoomView();
    
    public T getPullRootView();
}
