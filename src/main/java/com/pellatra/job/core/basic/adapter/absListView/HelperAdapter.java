/*
 * Backs a list view whose rows all share one layout. getView asks HelperHolder for a recycled or
 * newly inflated row, then passes it, with the row's item from mList, to the subclass's convert()
 * to fill in. The adapter reads mList directly, so later changes to that list show up the next
 * time the list view asks for rows.
 */
package com.pellatra.job.core.basic.adapter.absListView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的通用列表适配器，子类在 convert() 中绑定每一行。
 *
 * @param <T> 行数据类型
 */
public abstract class HelperAdapter<T> extends BaseAdapter {

    protected List<T> mList;
    protected Activity mContext;
    private final int layoutId;

    public HelperAdapter(List<T> list, Activity context, int layoutId) {
        this.mList = list;
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelperHolder holder = HelperHolder.get(mContext, convertView, parent, layoutId);
        // convert runs for recycled rows too, so it must set every control it uses, or old values
        // from another row stay visible.
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 把第 position 行的数据绑定到 holder 的控件上
     */
    public abstract void convert(HelperHolder viewHolder, int position, T obj);
}
