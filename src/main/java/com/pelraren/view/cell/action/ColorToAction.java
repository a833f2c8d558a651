/*
 * Animates a packed ARGB color by splitting both end colors into four 0..255 channels and
 * interpolating each channel separately. Results go to the callback, not onto the cell. onStart
 * sends the start color and onStop sends the exact end color.
 */
package com.pelraren.view.cell.action;

import com.pelraren.view.cell.Cell;

public class ColorToAction extends Animator {

  public int fromA;
  public int fromR;
  public int fromG;
  public int fromB;

  public int toA;
  public int toR;
  public int toG;
  public int toB;

  public int dA;
  public int dR;
  public int dG;
  public int dB;
  private final Action colorCallback;

  public ColorToAction(int from, int to, Action colorCallback) {
    // The unsigned shift keeps alpha in 0..255 even when the top bit is set.
    this.fromA = (from >>> 24);
    this.fromR = (from >> 16 & 0xFF);
    this.fromG = (from >> 8 & 0xFF);
    this.fromB = (from & 0xFF);

    this.toA = (to >>> 24);
    this.toR = (to >> 16 & 0xFF);
    this.toG = (to >> 8 & 0xFF);
    this.toB = (to & 0xFF);

    this.dA = toA - fromA;
    this.dR = toR - fromR;
    this.dG = toG - fromG;
    this.dB = toB - fromB;

    this.colorCallback = colorCallback;
  }

  @Override
  protected void onStart(Cell cell) {
    colorCallback.call(cell, fromA << 24 | fromR << 16 | fromG << 8 | fromB);
  }

  @Override
  protected void onStop(Cell cell) {
    colorCallback.call(cell, toA << 24 | toR << 16 | toG << 8 | toB);
  }

  @Override
  public void onUpdate(Cell cell, float dtSecond) {
    final float progress = getProgress();
    // For example, 0xFF000000 to 0xFFFFFFFF at progress 0.5 gives channels 255, 127, 127, 127,
    // which packs to 0xFF7F7F7F.
    final int result = //
    (fromA + (int) (dA * progress)) << 24 | //
        (fromR + (int) (dR * progress)) << 16 | //
        (fromG + (int) (dG * progress)) << 8 | //
        (fromB + (int) (dB * progress));
    colorCallback.call(cell, result);
  }

  public static interface Action {

    void call(Cell cell, int color);

  }

}
