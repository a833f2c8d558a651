/*
 * Fades a cell's effects alpha between two values in 0..255. onStart replaces any
 * VALUE_HOLDER_CURRENT end with the cell's current alpha, onUpdate writes the interpolated value
 * each frame, and onStop writes the exact target.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class AlphaToAction extends Animator {

  public int from = VALUE_HOLDER_CURRENT;
  public int to = VALUE_HOLDER_CURRENT;

  private int alphaDelta;
  private Cell.Effects effects = null;

  public AlphaToAction() {
  }

  @Override
  protected void onStart(Cell cell) {
    effects = cell.getEffects();

    if (VALUE_HOLDER_CURRENT == from) {
      from = effects.alpha;
    } else {
      effects.alpha = from;
    }

    if (VALUE_HOLDER_CURRENT == to) {
      to = effects.alpha;
    }

    alphaDelta = to - from;
  }

  @Override
  protected void onStop(Cell v) {
    v.getEffects().alpha = to;
  }

  @Override
  protected void onUpdate(Cell v, float dtSecond) {
    // The cast truncates, so fading from 0 to 255 gives 127 at progress 0.5.
    effects.alpha = from + (int) (getProgress() * alphaDelta);
  }

  public AlphaToAction from(int from) {
    // Clamping means 300 becomes 255, and these setters can never yield the 0x7FFF placeholder.
    this.from = Math.max(0, Math.min(from, 255));
    return this;
  }

  public AlphaToAction to(int to) {
    this.to = Math.max(0, Math.min(to, 255));
    return this;
  }

}
