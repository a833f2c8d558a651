/*
 * Thin subclass of the framework PathInterpolator that passes each constructor through unchanged,
 * so a caller can supply its own Bezier path, quadratic control point, cubic control points or XML
 * attributes.
 */
package com.pelraren.bezier.interpolator;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

/**
 * 可以传入自己的贝塞尔曲线
 */
public class PelraRenPathInterpolator extends PathInterpolator {
    public PelraRenPathInterpolator(Path path) {
        super(path);
    }

    public PelraRenPathInterpolator(float x, float y) {
        super(x, y);
    }

    public PelraRenPathInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }

    public PelraRenPathInterpolator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
