/*
 * Animates a cell's offset in a straight line between two absolute points. Coordinates left at
 * 32767 are filled from the cell's current offset at start. The cell is snapped to the from point
 * first and to the to point at stop.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class MoveToAction extends Animator {

    public static MoveToAction create(Cell from, Cell to) {
        // The target offset is from's current offset plus the gap between the two cells' left and
        // top edges, so from moves by exactly that distance.
        float newToX = from.getOffsetX() + (to.getLeft() - from.getLeft());
        float newToY = from.getOffsetY() + (to.getTop() - from.getTop());
        return new MoveToAction().to(newToX, newToY);
    }

    public float fromX = 32767.0F;
    public float fromY = 32767.0F;
    public float toX = 32767.0F;
    public float toY = 32767.0F;
    private float deltaX;
    private float deltaY;

    public MoveToAction from(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
        return this;
    }

    public MoveToAction fromX(float fromX) {
        this.fromX = fromX;
        return this;
    }

    public MoveToAction fromY(float fromY) {
        this.fromY = fromY;
        return this;
    }

    public MoveToAction to(float toX, float toY) {
        this.toX = toX;
        this.toY = toY;
        return this;
    }

    public MoveToAction toX(float toX) {
        this.toX = toX;
        return this;
    }

    public MoveToAction toY(float toY) {
        this.toY = toY;
        return this;
    }

    @Override
    protected void onStart(Cell cell) {
        if(32767.0F == fromX) {
            fromX = cell.getOffsetX();
        }
        if(32767.0F == fromY) {
            fromY = cell.getOffsetY();
        }

        if(32767.0F == toX) {
            toX = cell.getOffsetX();
        }
        if(32767.0F == toY) {
            toY = cell.getOffsetY();
        }

        cell.offsetTo(fromX, fromY);
        deltaX = toX - fromX;
        deltaY = toY - fromY;
    }

    @Override
    public void onUpdate(Cell cell, float frame) {
        float progress = getProgress();
        // Positions are computed absolutely from the start point, so no per-update delta tracking
        // is needed.
        float ox = fromX + progress * deltaX;
        float oy = fromY + progress * deltaY;
        cell.offsetTo(ox, oy);
    }

    @Override
    protected void onStop(Cell cell) {
        cell.offsetTo(toX, toY);
    }
}
