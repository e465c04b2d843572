package com.pellatra.job.core.view.pulltorefreshview.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text, typeface and drawable setters for a loading layout, with separate labels for pull, release
 * and refreshing.
 */
public interface ILoadingLayout {
	public void setPullLabel(CharSequence pullLabel);
	public void setRefreshingLabel(CharSequence refreshingLabel);
	public void setReleaseLabel(CharSequence releaseLabel);
	public void setTextTypeface(Typeface tf);
	void setLoadingDrawable(Drawable drawable);
	/**
	 * Sets the Label to display at the time since the last update
	 * 
	 * @param label
	 *            - Label to display
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
