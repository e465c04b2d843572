package com.pellatra.job.core.view.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds the root view (e.g. a list) whose header has a zoom view. Dragging down while the root
 * view is at its top stretches the header ({@link OnPullZoomListener#onPullZooming(int)} with the
 * negative pull value); releasing springs it back and calls
 * {@link OnPullZoomListener#onPullZoomEnd()}.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout implements IPullToZoom<T> {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    /** The header grows by half the finger's distance. */
    private static final float FRICTION = 2.0f;

    protected final T mRootView;
    protected View mHeaderView;
    protected View mZoomView;
    private boolean mIsParallax = true;
    private boolean mIsZooming;
    private boolean mIsBeingDragged;
    private float mInitialX;
    private float mInitialY;
    private final int mTouchSlop;
    private OnPullZoomListener mOnPullZoomListener;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the root view; attrs are those of this view. */
    protected abstract T createRootView(Context context, AttributeSet attrs);

    /** Whether the root view shows its top, so that a pull may start. */
    protected abstract boolean isReadyForPullStart();

    /** Stretches the header by -newScrollValue pixels. */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** Returns the header to its normal size. */
    protected abstract void springBack();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        mOnPullZoomListener = listener;
    }

    public void setParallax(boolean isParallax) {
        mIsParallax = isParallax;
    }

    @Override
    public boolean isParallax() {
        return mIsParallax;
    }

    /** Always on: these views have no switch for it. */
    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    /** The header is always shown. */
    @Override
    public boolean isHideHeader() {
        return false;
    }

    @Override
    public boolean isZooming() {
        return mIsZooming;
    }

    @Override
    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public T getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the root view did not take the touch.
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                checkForDrag(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                if (mIsZooming) {
                    mIsZooming = false;
                    springBack();
                    if (mOnPullZoomListener != null) {
                        mOnPullZoomListener.onPullZoomEnd();
                    }
                }
                return true;
        }
        return false;
    }

    private void startGesture(MotionEvent ev) {
        mInitialX = ev.getX();
        mInitialY = ev.getY();
        mIsBeingDragged = false;
    }

    /** Starts a drag on a downward move past the slop at the top; then zooms with the finger. */
    private void checkForDrag(MotionEvent ev) {
        if (!mIsBeingDragged) {
            float dy = ev.getY() - mInitialY;
            if (dy <= mTouchSlop || dy <= Math.abs(ev.getX() - mInitialX) || !isReadyForPullStart()) {
                return;
            }
            mIsBeingDragged = true;
        }
        int newScrollValue = Math.round(Math.min(mInitialY - ev.getY(), 0) / FRICTION);
        pullHeaderToZoom(newScrollValue);
        mIsZooming = true;
        if (mOnPullZoomListener != null) {
            mOnPullZoomListener.onPullZooming(newScrollValue);
        }
    }
}
