package com.pellatra.job.personal.ui.favorLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellatra.job.personal.R;

import java.util.Random;

/**
 * 点赞动画: each {@link #addFavor()} lets a small heart rise from the bottom middle of this layout
 * to a random point of its top along a Bezier curve with random control points, fading out, and
 * removes it at the end.
 */
public class FavorLayout extends RelativeLayout {

    private static final int HEART_SIZE_DP = 24;
    private static final long DURATION_MS = 1500;

    private final Random random = new Random();

    public FavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        int size = (int) (HEART_SIZE_DP * getResources().getDisplayMetrics().density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.dynamic_zan_press);
        addView(heart, new LayoutParams(size, size));

        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF((width - size) / 2f, height - size);
        PointF end = new PointF(randomX(width, size), 0);
        // The first control point lies in the lower half, the second in the upper half.
        PointF control1 = new PointF(randomX(width, size), height * 2 / 3f);
        PointF control2 = new PointF(randomX(width, size), height / 3f);
        heart.setX(start.x);
        heart.setY(start.y);

        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    private float randomX(int width, int size) {
        return random.nextInt(Math.max(1, width - size));
    }
}
