package com.pellatra.job.core.view.pulltorefreshview.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.job.core.view.pulltorefreshview.library.ILoadingLayout;

/**
 * Header or footer of a pull-to-refresh view: an optional drawable, the label of the current state
 * and an optional "last updated" line, centred in a horizontal row.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    /** At rest or pulled less than the threshold: the pull label shows. */
    public static final int STATE_PULL = 0;
    /** Pulled past the threshold: releasing starts a refresh. */
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private final ImageView mImage;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;
    private int mState = STATE_PULL;

    /**
     * @param header true for the header (pull down), false for the footer (pull up)
     */
    public LoadingLayout(Context context, boolean header) {
        super(context);
        setGravity(Gravity.CENTER);
        mPullLabel = header ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = header ? "松开刷新" : "松开加载更多";
        mRefreshingLabel = header ? "正在刷新..." : "正在加载...";

        mImage = new ImageView(context);
        mImage.setVisibility(GONE);
        addView(mImage);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.DKGRAY);
        mLabel.setTextSize(14);
        texts.addView(mLabel);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setTextSize(12);
        mSubLabel.setVisibility(GONE);
        texts.addView(mSubLabel);
        addView(texts);
        setState(STATE_PULL);
    }

    /** Shows the label of the given state (one of the STATE_ constants). */
    public void setState(int state) {
        mState = state;
        mLabel.setText(state == STATE_REFRESHING ? mRefreshingLabel
                : state == STATE_RELEASE ? mReleaseLabel : mPullLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        setState(mState);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        setState(mState);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
        setState(mState);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
