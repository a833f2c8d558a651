/*
 * Animates a cell's layout size from one width and height to another. For cells in an
 * AbsoluteLayout it also shifts x and y so that the side or center chosen by gravity stays put.
 * onStart fills in unset values, which are marked by 32767, from the cell's current size and
 * records the starting position. onUpdate computes the size for the current progress and
 * applyLayout writes it, and onStop writes the final size.
 */
package com.pelraren.view.cell.action;

import android.view.animation.Interpolator;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.layout.AbsoluteLayout;

public class MeasureToAction extends Animator {
    private final boolean relayout;
    public int fromW = 32767;
    public int fromH = 32767;
    public int toW = 32767;
    public int toH = 32767;
    private int startX;
    private int startY;
    private int deltaW;
    private int deltaH;
    public int gravity = 16;
    private Interpolator sizeInterpolator = null;
    
    private void applyLayout(Cell cell, float pw, float ph) {
        // keep the side or center given by gravity in place while resizing
        Layout.Params layoutP = cell.getLayoutParams();
        if(layoutP instanceof AbsoluteLayout.Params) {
            AbsoluteLayout.Params alp = (AbsoluteLayout.Params) layoutP;
            // Masks are tested in this order and the first one whose bits are all set in gravity
            // wins, so a later mask that shares bits applies only when no earlier one matches.
            // Shifts are measured from the start size, not from the previous frame.
            if(24 == (gravity & 24)) {
                alp.x = startX + (int)((fromW - pw) / 2);
                alp.y = startY + (int)(fromH - ph);
            } else if(18 == (gravity & 18)) {
                alp.x = startX + (int)((fromW - pw) / 2);
            } else if(20 == (gravity & 20)) {
                alp.x = startX + (int)(fromW - pw);
                alp.y = startY + (int)((fromH - ph) / 2);
            } else if(17 == (gravity & 17)) {
                alp.y = startY + (int)((fromH - ph) / 2);
            } else if(16 == (gravity & 16)) {
                // With gravity 16, fromW 100 and pw 80, x becomes startX + 10, so the cell shrinks
                // equally on both sides.
                alp.x = startX + (int)((fromW - pw) / 2);
                alp.y = startY + (int)((fromH - ph) / 2);
            } else if(9 == (gravity & 9)) {
                alp.y = startY + (int)(fromH - ph);
            } else if(6 == (gravity & 6)) {
                alp.x = startX + (int)(fromW - pw);
            } else if(12 == (gravity & 12)) {
                // Here x + width stays at startX + fromW, and y + height stays at startY + fromH.
                alp.x = startX + (int)(fromW - pw);
                alp.y = startY + (int)(fromH - ph);
            }
        }
        // Width and height are set for any params type; only the position step needs
        // AbsoluteLayout.Params.
        layoutP.width = (int) pw;
        layoutP.height = (int) ph;
        cell.markLayoutChanged();
    }

    public MeasureToAction() {
        this(true);
    }

    public MeasureToAction(boolean relayout) {
        super();
        this.relayout = relayout;
    }

    public MeasureToAction from(int fromW, int fromH) {
        this.fromW = fromW;
        this.fromH = fromH;
        return this;
    }

    public MeasureToAction fromWidth(int fromW) {
        this.fromW = fromW;
        return this;
    }

    public MeasureToAction fromHeight(int fromH) {
        this.fromH = fromH;
        return this;
    }

    public MeasureToAction to(int toW, int toH) {
        this.toW = toW;
        this.toH = toH;
        return this;
    }

    public MeasureToAction toWidth(int toW) {
        this.toW = toW;
        return this;
    }

    public MeasureToAction toHeight(int toH) {
        this.toH = toH;
        return this;
    }

    /**
     * evaluate: y = interpolator.getInterpolation(p)
     * @param interpolator w
     * @param heightInterpolator h
     */
    public MeasureToAction interpolator(Interpolator interpolator,
                                        Interpolator heightInterpolator) {
        // The first interpolator shapes the width and the second the height, and each is fed the
        // raw cost / duration ratio rather than getProgress.
        this.interpolator = interpolator;
        this.sizeInterpolator = heightInterpolator;
        return this;
    }

    @Override
    public MeasureToAction interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        // Clearing the height interpolator sends onUpdate back to getProgress for both sizes.
        this.sizeInterpolator = null;
        return this;
    }

    public MeasureToAction gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    protected void onStart(Cell cell) {
        // size
        Layout.Params params = cell.getLayoutParams();
        if(32767 == fromW) {
            fromW = cell.getWidth();
        } else {
            // A given from size is written to the params right away so the animation starts from
            // it.
            params.width = fromW;
        }
        if(32767 == fromH) {
            fromH = cell.getHeight();
        } else {
            params.height = fromH;
        }

        if(32767 == toW) {
            toW = cell.getWidth();
        }
        if(32767 == toH) {
            toH = cell.getHeight();
        }
        deltaW = toW - fromW;
        deltaH = toH - fromH;

        // location
        if(params instanceof AbsoluteLayout.Params) {
            AbsoluteLayout.Params alp = (AbsoluteLayout.Params) params;
            startX = alp.x;
            startY = alp.y;
        }
    }

    @Override
    public void onUpdate(Cell cell, float frame) {
        float pw, ph;
        if(null == sizeInterpolator) {
            float progress = getProgress();
            pw = fromW + progress * deltaW;
            ph = fromH + progress * deltaH;
        } else {
            pw = fromW + interpolator.getInterpolation(cost / duration) * deltaW;
            ph = fromH + sizeInterpolator.getInterpolation(cost / duration) * deltaH;
        }
        applyLayout(cell, pw, ph);
    }

    @Override
    protected void onStop(Cell cell) {
        applyLayout(cell, (int) toW, (int) toH);
    }

}
