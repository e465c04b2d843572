/*
 * Declares two setters that each take a View as the empty view; implementations decide how they
 * differ.
 */
package com.pellatra.job.core.view.pulltorefreshview.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
