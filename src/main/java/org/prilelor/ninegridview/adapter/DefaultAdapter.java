package org.prilelor.ninegridview.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Gives the cells of a {@link org.prilelor.ninegridview.NineGridView}: one view per item.
 *
 * @param <T> the item type
 */
public abstract class DefaultAdapter<T> {

    private final Context context;
    private final List<T> data;

    /**
     * @param context the context of the cell views
     * @param data    the items, one cell each
     */
    public DefaultAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the cell view of the item.
     *
     * @param recycleView the view the grid had in this cell before, or null
     */
    public abstract View getView(int position, View recycleView);

    /**
     * A new image view for a cell, cropped to fill it.
     */
    protected ImageView generateDefaultImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
