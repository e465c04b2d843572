/*
 * Draws the image clipped to a rounded rectangle covering the whole view. The clip path is rebuilt
 * on each size change, and each draw clips the canvas to it before the image is drawn.
 */
package com.pellatra.job.core.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按控件边界裁出圆角后绘制
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * 圆角半径（dp）
     */
    private static final float RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final float radius;

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: 8 dp at density 2 gives a 16 px corner radius.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restoreToCount keep the clip to the image itself, so drawing done after onDraw
        // is not cut to the rounded shape.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
