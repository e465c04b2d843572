package org.prilelor.ninegridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.prilelor.ninegridview.adapter.DefaultAdapter;

/**
 * Nine-cell image grid: lays out the adapter's views (at most nine) in rows of three square cells
 * spaced by the {@code gap} attribute (default {@code nine_grid_gap}). A single view gets a larger
 * square, two cells and a gap wide. A tap on a cell is reported to the {@link OnImageClickListener}.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int gap;
    private OnImageClickListener onImageClickListener;

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gap = a.getDimensionPixelSize(R.styleable.NineGridView_gap,
                context.getResources().getDimensionPixelSize(R.dimen.nine_grid_gap));
        a.recycle();
    }

    /**
     * Shows the adapter's views, passing each the view that was in its cell before.
     */
    public void setAdapter(DefaultAdapter<?> adapter) {
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(i, old);
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i);
            }
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClicked(position, view);
                    }
                }
            });
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int height = count == 0 ? 0 : rows * cell + (rows - 1) * gap;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    /** Side of a cell for this width: a third of the row, or two thirds for a single view. */
    private int cellSize(int width) {
        int third = (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * gap) / COLUMNS;
        return getChildCount() == 1 ? 2 * third + gap : third;
    }

    /**
     * Reports a tap on a cell.
     */
    public interface OnImageClickListener {
        void onImageClicked(int position, View view);
    }
}
