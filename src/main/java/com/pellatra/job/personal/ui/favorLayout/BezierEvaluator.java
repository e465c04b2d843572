package com.pellatra.job.personal.ui.favorLayout;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier path: start and end come from the animator, and the two constructor points are the
 * control points.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float oneMinusT = 1.0f - t;
        PointF ret = new PointF();
        // The four weights always sum to 1. At t=0.5 they are 0.125, 0.375, 0.375 and 0.125.
        ret.x = oneMinusT * oneMinusT * oneMinusT * startValue.x + 3 * oneMinusT * oneMinusT * t * pointF1.x +
                3 * oneMinusT * t * t * pointF2.x + t * t * t * endValue.x;
        ret.y = oneMinusT * oneMinusT * oneMinusT * startValue.y + 3 * oneMinusT * oneMinusT * t * pointF1.y +
                3 * oneMinusT * t * t * pointF2.y + t * t * t * endValue.y;
        return ret;
    }
}
