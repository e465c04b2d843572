/*
 * Caches a row's inflated view and its controls. get() either inflates a fresh row and stores the
 * holder on the row's root, keyed by the layout id, or reads that holder back from a recycled row.
 * getView looks a control up by id once and serves later calls from a SparseArray. The setters
 * cast that control to the widget type they need.
 */
package com.pellatra.job.core.basic.adapter.absListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行的控件缓存：按 id 查找一次后保存，行复用时直接取出。
 */
public class HelperHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private HelperHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with the parent for its layout params but not attached, since the list view
        // attaches rows itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Kept under the layout id, so a row whose root is also a control may use its plain tag.
        convertView.setTag(layoutId, this);
    }

    /**
     * 复用 convertView 上的 holder，没有时按布局新建一行。
     */
    static HelperHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new HelperHolder(context, parent, layoutId);
        }
        // Expects the recycled row to come from this class with the same layout id; a row without
        // a tag under that key yields null here.
        return (HelperHolder) convertView.getTag(layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * @param viewId 行布局中的控件 id
     * @return 对应控件
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        // A null from findViewById is stored too, and reads back as null, so an id missing from
        // the layout is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }
}
