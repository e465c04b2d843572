package com.pellatra.job.personal.adapter;

/**
 * Grid of selected images. Only its {@link ViewHolder} type is named, by
 * {@link com.pellatra.job.personal.event.OnImgClickListener}; nothing creates either.
 */
public class GridSelectedAdapter {

    /**
     * Views of one grid cell.
     */
    public static class ViewHolder {
    }
}
