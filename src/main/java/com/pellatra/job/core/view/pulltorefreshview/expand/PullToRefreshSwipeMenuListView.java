/*
 * Adds swipe menus on top of a two-ended pull-to-refresh list. setAdapter wraps the caller's
 * adapter in MenuAdapter, which puts every row inside a MenuRow and gives each row a menu built
 * once by the creator. SwipeListView watches touches before its children see them. It finds the
 * MenuRow under the finger, drives that row's startDrag, drag and settle, and remembers at most
 * one open row. The constructor links the base class's two-ended refresh listener to
 * IXListViewListener.
 */
package com.pellatra.job.core.view.pulltorefreshview.expand;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.pellatra.job.core.view.pulltorefreshview.library.PullToRefreshBase;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenu;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenuCreator;
import com.pellatra.job.core.view.pulltorefreshview.swipemenu.SwipeMenuItem;

import java.util.List;

/**
 * A pull-to-refresh list (both ends) whose rows slide left to show a menu made by the
 * {@link SwipeMenuCreator}. Pulling down calls {@link IXListViewListener#onRefresh()}, pulling up at
 * the end {@link IXListViewListener#onLoadMore()}; a tap on a menu button calls
 * {@link OnMenuItemClickListener#onMenuItemClick} with the row's adapter position.
 */
public class PullToRefreshSwipeMenuListView extends PullToRefreshBase<ListView> {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position the row was last bound to. index is the item's place in
         * the menu's item list.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private IXListViewListener mListViewListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // BOTH lets pulling down refresh and pulling up load more. Callers can narrow this later
        // with setMode.
        setMode(Mode.BOTH);
        // The base keeps only one refresh listener, so a later setOnRefreshListener call by a
        // caller would replace this bridge.
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The listener is read when the refresh starts, so it may be set after
                // construction. Without one, the refresh stays shown until stopRefresh or
                // stopLoadMore is called.
                if (mListViewListener != null) {
                    mListViewListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mListViewListener != null) {
                    mListViewListener.onLoadMore();
                }
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // This view's XML attributes go to the list, so attributes such as the divider apply to
        // it.
        ListView listView = new SwipeListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    /** Rows are wrapped with their menu; the list's adapter hands out the same items. */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(new MenuAdapter(adapter));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** Used for rows built from now on (rows are built at layout, after this is set). */
    public void setMenuCreator(SwipeMenuCreator creator) {
        // Rows that already have a menu keep it, because getView builds a menu only for rows whose
        // mMenuView is null.
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /** Ends the refresh shown (either end). */
    public void stopRefresh() {
        onRefreshComplete();
    }

    /** Ends the refresh shown (either end). */
    public void stopLoadMore() {
        onRefreshComplete();
    }

    /**
     * The list: a horizontal move on a row with a menu slides that row instead of scrolling; a
     * touch down on another row closes the open one.
     */
    private class SwipeListView extends ListView {

        /**
         * In pixels; a horizontal move must go past this before a swipe starts.
         */
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;
        /**
         * True from the move that starts a swipe until the next up or cancel.
         */
        private boolean mSwiping;
        /**
         * The row under the down touch, but only if it has a menu; otherwise null and no swipe can
         * start.
         */
        private MenuRow mTouchRow;
        /**
         * The row left open by the last swipe, or null. At most one row is open at a time.
         */
        private MenuRow mOpenRow;

        SwipeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mSwiping = false;
                    // The adapter position minus the first visible position gives the child index.
                    // For example, position 12 with position 10 first visible gives child 2.
                    int position = pointToPosition((int) mDownX, (int) mDownY);
                    View child = position == INVALID_POSITION ? null
                            : getChildAt(position - getFirstVisiblePosition());
                    mTouchRow = child instanceof MenuRow && ((MenuRow) child).mMenuView != null
                            ? (MenuRow) child : null;
                    // A down anywhere else, including empty space, closes the open row. A down on
                    // the open row keeps it open, so its buttons can be tapped or it can be
                    // dragged back.
                    if (mOpenRow != null && mOpenRow != mTouchRow) {
                        mOpenRow.setOpen(false);
                        mOpenRow = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - mDownX;
                    // With a slop of 16 px: dx 20 and dy 10 starts a swipe. dx 20 and dy 25 does
                    // not, and the list scrolls as usual.
                    if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop
                            && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        mSwiping = true;
                        // startDrag records the current offset, so dragging an already open row
                        // continues from -mMenuWidth instead of jumping.
                        mTouchRow.startDrag();
                        // The parent is the pull-to-refresh layout, so it does not take this
                        // gesture as a pull.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // The list and the row's views drop the gesture: no click, no scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (mSwiping) {
                        // dx is measured from the down point, so the row follows the whole
                        // movement of the finger.
                        mTouchRow.drag(dx);
                        // Skipping super keeps the list from scrolling while the row slides.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSwiping) {
                        mSwiping = false;
                        // Remembered so that the next down on another row closes this one.
                        mOpenRow = mTouchRow.settle() ? mTouchRow : null;
                        // The list already got a cancel when the swipe began, so the up is not
                        // passed on.
                        return true;
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * A row: the adapter's view over the menu buttons, which sit at the right edge and are
     * uncovered by moving the content left.
     */
    private class MenuRow extends FrameLayout {

        /**
         * The adapter's view, drawn over the menu and moved left to uncover it.
         */
        private View mContent;
        private SwipeMenu mMenu;
        private LinearLayout mMenuView;
        /**
         * The sum of the item widths. For example, items of 200 and 150 px give 350.
         */
        private int mMenuWidth;
        /**
         * Updated on every bind, so menu clicks report where the row is now.
         */
        private int mPosition;
        private float mDragStart;

        MenuRow(Context context) {
            super(context);
        }

        void setContent(View content) {
            // A recycled content view returned unchanged stays in place; a different view replaces
            // the old one.
            if (content != mContent) {
                if (mContent != null) {
                    removeView(mContent);
                }
                mContent = content;
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        /** Builds one button per menu item, in the order they were added. */
        void setMenu(SwipeMenu menu) {
            // Called once per row, from getView, while mMenuView is null. So mMenuWidth starts at
            // zero here.
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setBackground(item.getBackground());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextSize(item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is read at click time, so it is the row's current position,
                        // not the one it had when the menu was built.
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                        // mOpenRow in the list may still refer to this row until the next down.
                        // Closing it again there does nothing more.
                        setOpen(false);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            // Invisible (not gone) while closed, so it is laid out and can be shown at once.
            mMenuView.setVisibility(INVISIBLE);
            // Index 0 puts the menu under the content in drawing order, and Gravity.END pins it to
            // the right edge.
            addView(mMenuView, 0, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        void startDrag() {
            mDragStart = mContent.getTranslationX();
        }

        void drag(float dx) {
            // The offset is held between -mMenuWidth and 0. With width 350 and start 0, dx -500
            // gives -350 and dx +40 gives 0, so a row never moves right.
            slideTo(Math.max(-mMenuWidth, Math.min(0, mDragStart + dx)));
        }

        /** Opens if dragged past half the menu, else closes; returns whether it is open. */
        boolean settle() {
            // With width 350, an offset of -200 is past -175 and opens; -150 closes.
            boolean open = mContent.getTranslationX() < -mMenuWidth / 2f;
            setOpen(open);
            return open;
        }

        void setOpen(boolean open) {
            slideTo(open ? -mMenuWidth : 0);
        }

        private void slideTo(float x) {
            mContent.setTranslationX(x);
            if (mMenuView != null) {
                // The menu shows as soon as the content is moved left at all, and hides again at
                // 0.
                mMenuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
            }
        }
    }

    /** Wraps each row of the given adapter in a {@link MenuRow}; everything else is forwarded. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled MenuRow keeps its content and its menu, and only the data is bound again.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView
                    : new MenuRow(parent.getContext());
            // The old content is passed as convertView, so the wrapped adapter can reuse it.
            row.setContent(mAdapter.getView(position, row.mContent, parent));
            if (row.mMenuView == null && mMenuCreator != null) {
                SwipeMenu menu = new SwipeMenu();
                mMenuCreator.create(menu);
                row.setMenu(menu);
            }
            row.mPosition = position;
            // Rows always come back closed, so reusing an open row never shows another item open.
            row.setOpen(false);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data-change notifications reach
            // the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Forwarding view types makes the list reuse a row only for items of the same content
            // type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
