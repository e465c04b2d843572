/*
 * Pull-to-refresh list fragment for an expandable list: the factory ignores the inflater and saved
 * state and builds the view from the hosting activity.
 */
package com.pellatra.job.core.view.pulltorefreshview.expand;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends
		PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
