/*
 * Animates the cell effects corner as a float. onStart resolves VALUE_HOLDER_CURRENT ends from the
 * cell, onUpdate interpolates without rounding, and onStop writes the exact target.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class CornerToAction extends Animator {

  public float from = VALUE_HOLDER_CURRENT;
  public float to = VALUE_HOLDER_CURRENT;

  private float cornerDelta;
  private Cell.Effects effects = null;

  public CornerToAction() {
  }

  @Override
  protected void onStart(Cell cell) {
    effects = cell.getEffects();

    if (VALUE_HOLDER_CURRENT == from) {
      from = effects.corner;
    } else {
      effects.corner = from;
    }

    if (VALUE_HOLDER_CURRENT == to) {
      to = effects.corner;
    }

    cornerDelta = to - from;
  }

  @Override
  protected void onStop(Cell v) {
    v.getEffects().corner = to;
  }

  @Override
  protected void onUpdate(Cell v, float dtSecond) {
    effects.corner = from + getProgress() * cornerDelta;
  }

  public CornerToAction from(int from) {
    // The value is not clamped, and passing 32767 equals the placeholder, so that end resolves to
    // the current corner instead.
    this.from = from;
    return this;
  }

  public CornerToAction to(int to) {
    this.to = to;
    return this;
  }

}
