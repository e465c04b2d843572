package com.pellatra.job.core.view.pulltorefreshview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.pellatra.job.core.view.pulltorefreshview.library.internal.LoadingLayout;

/**
 * A vertical LinearLayout holding a header, the refreshable view and a footer. The header sits
 * above the top edge and the footer below the bottom edge (negative margins); pulling scrolls this
 * layout to show one of them. Releasing past the header height starts a refresh: the loading
 * layout stays shown with its refreshing label and the listener is called, until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls are allowed. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a refresh started from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end the refresh was pulled from. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The layouts move by half the finger's distance. */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    /** Height of the header and footer, and the pull distance that starts a refresh. */
    private final int mLoadingSize;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private boolean mPullFromStart;
    /** Distance of the current pull, set on each move. */
    private int mPullDistance;
    private float mInitialX;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = Math.round(60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize);
        lp.topMargin = -mLoadingSize;
        addView(mHeaderLayout, lp);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize);
        lp.bottomMargin = -mLoadingSize;
        addView(mFooterLayout, lp);
    }

    /**
     * Makes the view that is pulled. attrs are those of this view (null when built in code).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /** Replaces any listener set before (of either kind). */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    /** Replaces any listener set before (of either kind). */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh shown, if any, and hides the header or footer. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            reset();
        }
    }

    /**
     * Whether the refreshable view shows its first (direction -1) or last (direction 1) content
     * edge, so that a pull at that end may start.
     */
    private boolean isReadyForPull(int direction) {
        if (mRefreshableView instanceof AbsListView) {
            return !((AbsListView) mRefreshableView).canScrollList(direction);
        }
        return !mRefreshableView.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkForDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. over an empty list.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkForDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mPullDistance >= mLoadingSize) {
                        startRefreshing();
                    } else {
                        reset();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    reset();
                }
                return true;
        }
        return false;
    }

    private void startGesture(MotionEvent ev) {
        mInitialX = ev.getX();
        mInitialY = ev.getY();
        mIsBeingDragged = false;
        mPullDistance = 0;
    }

    /** Starts a drag on a vertical move past the slop at an end the mode allows; else follows it. */
    private void checkForDrag(MotionEvent ev) {
        if (!mIsBeingDragged) {
            float dy = ev.getY() - mInitialY;
            if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(ev.getX() - mInitialX)) {
                return;
            }
            if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPull(-1)) {
                mPullFromStart = true;
            } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPull(1)) {
                mPullFromStart = false;
            } else {
                return;
            }
            mIsBeingDragged = true;
        }
        pullTo(ev.getY());
    }

    /** Scrolls to show the pulled layout for the finger at y. */
    private void pullTo(float y) {
        int distance = Math.round((y - mInitialY) / FRICTION);
        distance = Math.max(mPullFromStart ? distance : -distance, 0);
        scrollTo(0, mPullFromStart ? -distance : distance);
        (mPullFromStart ? mHeaderLayout : mFooterLayout).setState(distance >= mLoadingSize
                ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
        mPullDistance = distance;
    }

    private void startRefreshing() {
        mRefreshing = true;
        (mPullFromStart ? mHeaderLayout : mFooterLayout).setState(LoadingLayout.STATE_REFRESHING);
        scrollTo(0, mPullFromStart ? -mLoadingSize : mLoadingSize);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        mRefreshing = false;
        mPullDistance = 0;
        mHeaderLayout.setState(LoadingLayout.STATE_PULL);
        mFooterLayout.setState(LoadingLayout.STATE_PULL);
        scrollTo(0, 0);
    }
}
