/*
 * A PointF that eases toward a target (distX, distY): dist sets the target, each move call brings
 * x and y closer, isStop reports arrival, and sync jumps both position and target to one spot.
 */
package com.pelraren.view.cell.utils;

import android.graphics.PointF;

public class Point extends PointF {
    public float distX;
    public float distY;
    /**
     * Fraction of the remaining gap covered by one move; 0.02 by default.
     */
    private final float easing;
    /**
     * Smallest step per move, so the point lands on the target instead of only nearing it; 0.01 by
     * default.
     */
    private final float minStep;

    public Point() {
        this(0.02F, 0.01F);
    }

    public Point(float easing) {
        this(easing, 0.01F);
    }

    public Point(float easing, float minStep) {
        this.minStep = minStep;
        this.easing = easing;
    }

    public void dist(float distX, float distY) {
        this.distX = distX;
        this.distY = distY;
    }

    public boolean isStop() {
        return this.distX == this.x && this.distY == this.y;
    }

    // Steps towards the destination by a fraction of the remaining distance, at least minStep, without overshooting.
    public boolean move() {
        if (this.distX > this.x) {
            // E.g. x=0, distX=10: step max(0.02*10, 0.01)=0.2; at a gap of 0.3 the eased step
            // 0.006 is raised to 0.01.
            this.x = this.x + Math.max(this.easing * (this.distX - this.x), this.minStep);
            // Clamp so the minimum step never passes the target.
            if (this.distX < this.x)
                this.x = this.distX;
        } else if (this.distX < this.x) {
            this.x = this.x - Math.max(this.easing * (this.x - this.distX), this.minStep);
            if (this.distX > this.x)
                this.x = this.distX;
        }
        if (this.distY > this.y) {
            this.y = this.y + Math.max(this.easing * (this.distY - this.y), this.minStep);
            if (this.distY < this.y)
                this.y = this.distY;
        } else if (this.distY < this.y) {
            this.y = this.y - Math.max(this.easing * (this.y - this.distY), this.minStep);
            if (this.distY > this.y)
                this.y = this.distY;
        }
        // True while still in motion, so a caller can call move each frame until it returns false.
        return !(this.distX == this.x && this.distY == this.y);
    }

    public void sync(float x, float y) {
        this.x = x;
        this.y = y;
        this.distX = x;
        this.distY = y;
    }
}
