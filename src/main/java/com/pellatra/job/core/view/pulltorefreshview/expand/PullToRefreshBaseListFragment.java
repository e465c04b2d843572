package com.pellatra.job.core.view.pulltorefreshview.expand;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;

/**
 * A ListFragment whose list is the refreshable view of a pull-to-refresh view: the list of the
 * standard ListFragment layout is replaced by the view from
 * {@link #onCreatePullToRefreshListView}, so getListView, setListAdapter and the empty and
 * progress views work on the pulled list.
 */
public abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>>
        extends ListFragment {

    private T mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        mPullToRefreshListView.getRefreshableView().setId(android.R.id.list);
        parent.addView(mPullToRefreshListView, index, listView.getLayoutParams());
        return layout;
    }

    /** The pull-to-refresh view, for its mode and refresh listener. */
    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    /** Makes the pull-to-refresh view whose refreshable view becomes this fragment's list. */
    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
