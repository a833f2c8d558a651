/*
 * Animates a cell's three rotation angles, and optionally its rotation pivot, from start angles to
 * target angles. Chained setters fill public fields, and any field still at 0x7FFF is treated as
 * unset. onStart resolves unset angles from the cell's Effects, writes given start angles and
 * pivots onto the Effects, and caches per-axis deltas. onUpdate sets each moving axis to start
 * plus delta times getProgress(), and onStop snaps moving axes to their targets. onStart must run
 * before onUpdate, because onUpdate uses the Effects cached there.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

/**
 * Rotates something to the target degrees.
 */
public class RotateToAction extends Animator {

    /**
     * Every angle and pivot field starts at 0x7FFF, which onStart reads as not set.
     */
    public float fromDegX = 0x7FFF;
    public float toDegX = 0x7FFF;
    public float fromDegY = 0x7FFF;
    public float toDegY = 0x7FFF;
    public float fromDegZ = 0x7FFF;
    public float toDegZ = 0x7FFF;
    public float px = 0x7FFF;
    public float py = 0x7FFF;
    public float pz = 0x7FFF;
    private float deltaDegX;
    private float deltaDegY;
    private float deltaDegZ;
    private Cell.Effects cellEffects = null;

    public RotateToAction from(float degX, float degY, float degZ) {
        fromDegX = degX;
        fromDegY = degY;
        fromDegZ = degZ;
        return this;
    }

    public RotateToAction fromX(float deg) {
        fromDegX = deg;
        return this;
    }

    public RotateToAction fromY(float deg) {
        fromDegY = deg;
        return this;
    }

    public RotateToAction fromZ(float deg) {
        fromDegZ = deg;
        return this;
    }

    @Override protected void onStart(Cell target) {
        cellEffects = target.getEffects();

        // Pivots are written only when they were set, so an unset pivot keeps the cell's current
        // one.
        if (0x7FFF != px) cellEffects.rotatePivotX = px;
        if (0x7FFF != py) cellEffects.rotatePivotY = py;
        if (0x7FFF != pz) cellEffects.rotatePivotZ = pz;
        // An unset start takes the cell's current angle; a given start is written to the cell at
        // once, so the first update begins from it.
        if (0x7FFF == fromDegX) fromDegX = cellEffects.degX;
        else cellEffects.degX = fromDegX;
        if (0x7FFF == fromDegY) fromDegY = cellEffects.degY;
        else cellEffects.degY = fromDegY;
        if (0x7FFF == fromDegZ) fromDegZ = cellEffects.degZ;
        else cellEffects.degZ = fromDegZ;
        // An unset target equals the resolved start angle, so that axis gets a zero delta and is
        // never written.
        if (0x7FFF == toDegX) toDegX = cellEffects.degX;
        if (0x7FFF == toDegY) toDegY = cellEffects.degY;
        if (0x7FFF == toDegZ) toDegZ = cellEffects.degZ;

        // Example: fromDegX 10 and toDegX 90 give deltaDegX 80, and at progress 0.5 onUpdate sets
        // degX to 50.
        deltaDegX = toDegX - fromDegX;
        deltaDegY = toDegY - fromDegY;
        deltaDegZ = toDegZ - fromDegZ;
    }
    /**
     * Always ends exactly on the target angles of the moving axes, whatever progress was reached.
     */
    @Override protected void onStop(Cell target) {
        cellEffects = target.getEffects();
        if (0 != deltaDegX) cellEffects.degX = toDegX;
        if (0 != deltaDegY) cellEffects.degY = toDegY;
        if (0 != deltaDegZ) cellEffects.degZ = toDegZ;
    }
    /**
     * Axes with a zero delta are skipped, so their angle is not overwritten; the percent argument
     * is unused and progress comes from getProgress().
     */
    @Override protected void onUpdate(Cell target, float percent) {
        final float p = getProgress();
        if (0 != deltaDegX) cellEffects.degX = fromDegX + deltaDegX * p;
        if (0 != deltaDegY) cellEffects.degY = fromDegY + deltaDegY * p;
        if (0 != deltaDegZ) cellEffects.degZ = fromDegZ + deltaDegZ * p;
    }

    /**
     * Sets the pivot point of the rotation.
     */
    public RotateToAction pivot(float x, float y, float z) {
        px = x;
        py = y;
        pz = z;
        return this;
    }

    public RotateToAction pivotX(float x) {
        px = x;
        return this;
    }

    public RotateToAction pivotY(float y) {
        py = y;
        return this;
    }

    public RotateToAction pivotZ(float z) {
        pz = z;
        return this;
    }

    public RotateToAction to(float degX, float degY, float degZ) {
        toDegX = degX;
        toDegY = degY;
        toDegZ = degZ;
        return this;
    }

    public RotateToAction toX(float deg) {
        toDegX = deg;
        return this;
    }

    public RotateToAction toY(float deg) {
        toDegY = deg;
        return this;
    }

    public RotateToAction toZ(float deg) {
        toDegZ = deg;
        return this;
    }
}
