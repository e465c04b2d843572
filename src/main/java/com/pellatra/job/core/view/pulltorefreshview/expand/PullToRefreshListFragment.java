/*
 * Pull-to-refresh fragment for a plain list; the factory ignores the inflater and saved state and
 * builds the view from the hosting activity.
 */
package com.pellatra.job.core.view.pulltorefreshview.expand;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
