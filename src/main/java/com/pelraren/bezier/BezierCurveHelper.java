/*
 * Maps a BezierConfig mode number to a new PelraRenPathInterpolator built from that mode's four
 * control points, passed in the order x1, y1, x2, y2. Each call builds a fresh interpolator, so no
 * two callers share one. An unknown mode fails at once instead of falling back to a default curve.
 */
package com.pelraren.bezier;

import android.view.animation.Interpolator;

import com.pelraren.bezier.interpolator.PelraRenPathInterpolator;

/**
 * Interpolators for the {@link BezierConfig} modes; each mode's name holds its cubic-bezier
 * control points, e.g. MODE_033F_000F_022F_1F is cubic-bezier(0.33, 0, 0.22, 1).
 */
public class BezierCurveHelper {

    public static Interpolator getInterpolator(int mode) {
        switch (mode) {
            // These two modes have a high y1 (0.89 and 0.66), so the curve rises steeply from its
            // start; the other modes keep y1 near 0 and start slowly.
            case BezierConfig.MODE_000F_089F_058F_1F:
                return new PelraRenPathInterpolator(0f, 0.89f, 0.58f, 1f);
            case BezierConfig.MODE_003F_066F_058F_1F:
                return new PelraRenPathInterpolator(0.03f, 0.66f, 0.58f, 1f);
            case BezierConfig.MODE_093F_000F_058F_1F:
                return new PelraRenPathInterpolator(0.93f, 0f, 0.58f, 1f);
            case BezierConfig.MODE_033F_000F_031F_1F:
                return new PelraRenPathInterpolator(0.33f, 0f, 0.31f, 1f);
            case BezierConfig.MODE_033F_000F_022F_1F:
                return new PelraRenPathInterpolator(0.33f, 0f, 0.22f, 1f);
            case BezierConfig.MODE_017F_000F_000F_1F:
                return new PelraRenPathInterpolator(0.17f, 0f, 0f, 1f);
            case BezierConfig.MODE_021F_000F_017F_1F:
                return new PelraRenPathInterpolator(0.21f, 0f, 0.17f, 1f);
            case BezierConfig.MODE_033F_000F_000F_1F:
                return new PelraRenPathInterpolator(0.33f, 0f, 0f, 1f);
            case BezierConfig.MODE_060F_000F_040F_1F:
                return new PelraRenPathInterpolator(0.6f, 0f, 0.4f, 1f);
            case BezierConfig.MODE_033F_000F_067F_1F:
                return new PelraRenPathInterpolator(0.33f, 0f, 0.67f, 1f);
            case BezierConfig.MODE_025F_010F_025F_1F:
                return new PelraRenPathInterpolator(0.25f, 0.1f, 0.25f, 1f);
            // A mode added to BezierConfig without a case here only fails at run time, when this
            // method is called with it.
            default:
                throw new IllegalArgumentException("unknown bezier mode " + mode);
        }
    }
}
