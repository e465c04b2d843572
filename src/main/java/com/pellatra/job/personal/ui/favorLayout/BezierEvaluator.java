/*
 * Computes points on a cubic Bezier curve for property animation: the two control points are fixed
 * at construction, and each evaluate call blends them with the animator's start and end values by
 * the fraction t.
 */
package com.pellatra.job.personal.ui.favorLayout;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF control1;
    private PointF control2;

    public BezierEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // These are the cubic Bernstein weights; at t = 0.5 each end point weighs 0.125 and each
        // control point 0.375.
        float oneMinusT = 1.0f - t;
        PointF ret = new PointF();
        ret.x = oneMinusT * oneMinusT * oneMinusT * startValue.x + 3 * oneMinusT * oneMinusT * t * control1.x +
                3 * oneMinusT * t * t * control2.x + t * t * t * endValue.x;
        ret.y = oneMinusT * oneMinusT * oneMinusT * startValue.y + 3 * oneMinusT * oneMinusT * t * control1.y +
                3 * oneMinusT * t * t * control2.y + t * t * t * endValue.y;
        return ret;
    }
}
