package com.pellatra.job.core.view.pulltozoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first header is a container holding the zoom view with the header view over
 * it. The container has the size given by {@link #setHeaderViewSize(int, int)} and grows while
 * pulled down.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> {

    /** Forwarded from the list's scroll listener. */
    public interface OnScrollViewListener {
        void onScrollChanged(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** How far the header content lags behind the scrolled container when parallax is on. */
    private static final float PARALLAX_FACTOR = 0.65f;

    private final FrameLayout mHeaderContainer;
    private int mHeaderHeight;
    private OnScrollViewListener mOnScrollViewListener;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderContainer = new FrameLayout(context);
        mRootView.addHeaderView(mHeaderContainer);
        mRootView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (isParallax()) {
                    int scrolled = firstVisibleItem == 0 ? mHeaderHeight - mHeaderContainer.getBottom() : 0;
                    mHeaderContainer.scrollTo(0, -Math.round(PARALLAX_FACTOR * Math.max(scrolled, 0)));
                }
                if (mOnScrollViewListener != null) {
                    mOnScrollViewListener.onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /** No styled attributes are declared for this view: its options come from the setters. */
    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        updateHeaderView();
    }

    @Override
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        updateHeaderView();
    }

    /** The zoom view at the bottom, the header view over it, both filling the container. */
    private void updateHeaderView() {
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView);
        }
        if (mHeaderView != null) {
            mHeaderContainer.addView(mHeaderView);
        }
    }

    /** Sets the header container's normal size in pixels. */
    public void setHeaderViewSize(int width, int height) {
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(width, height));
        mHeaderHeight = height;
    }

    public int getmHeaderHeight() {
        return mHeaderHeight;
    }

    public FrameLayout getmHeaderContainer() {
        return mHeaderContainer;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    /** Forwarded to the list; positions count the header container as 0. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRootView.setOnItemClickListener(listener);
    }

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mOnScrollViewListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !mRootView.canScrollList(-1);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        setContainerHeight(mHeaderHeight - newScrollValue);
    }

    /** Springs back at once, without animation. */
    @Override
    protected void springBack() {
        setContainerHeight(mHeaderHeight);
    }

    private void setContainerHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }
}
