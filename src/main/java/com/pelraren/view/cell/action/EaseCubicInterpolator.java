/*
 * Maps time to eased progress on a cubic Bezier that runs from (0,0) to (1,1) with two given
 * control points. getInterpolation searches for the curve parameter whose x first reaches the
 * input, then returns y at that parameter. The search index is kept between calls, so inputs are
 * expected to rise within one run.
 */
package com.pelraren.view.cell.action;

import android.view.animation.Interpolator;

@Deprecated
public class EaseCubicInterpolator implements Interpolator {

  private final float controlX1, controlY1, controlX2, controlY2;
  private int lastIndex = 0;

  public EaseCubicInterpolator(float controlX1, float controlY1, float controlX2, float controlY2) {
    this.controlX1 = controlX1;
    this.controlY1 = controlY1;
    this.controlX2 = controlX2;
    this.controlY2 = controlY2;
  }

  private static double cubicBezier(double processLine, double pointA, double pointB) {
    // Evaluates one axis of the Bezier with ends fixed at 0 and 1, where pointA and pointB are
    // that axis's two control values.
    final double inverse = 1 - processLine;
    return (//
    processLine * processLine * processLine//
        + 3 * processLine * processLine * inverse * pointB//
        + 3 * processLine * inverse * inverse * pointA//
        + 0);
  }

  /**
   * <pre>
   * Bezier Control Points:
   * 缓入缓出   0.42   0   0.58   1
   * 缓入   0.42   0   1   1
   * 缓出   0   0   0.58   1
   * 默认   0.25   0.1   0.25   1
   * </pre>
   */
  public static EaseCubicInterpolator ease() {
    // "default"
    return new EaseCubicInterpolator(0.25f, 0.1f, 0.25f, 1f);
  }

  public static EaseCubicInterpolator easeIn() {
    return new EaseCubicInterpolator(0.42f, 0, 1, 1);
  }

  public static EaseCubicInterpolator easeInOut() {
    // ease-in-out
    return new EaseCubicInterpolator(0.42f, 0, 0.58f, 1);
  }

  public static EaseCubicInterpolator easeOut() {
    return new EaseCubicInterpolator(0, 0, 0.58f, 1);
  }

  @Override
  public float getInterpolation(float value) {
    final int last = lastIndex;
    // The parameter step is 1/4096. If no step reaches the input, progress stays at the last step
    // tried.
    int partLen = 4096;
    int partSum = 4096;
    float progress = value;
    // search the curve parameter whose x reaches the input, starting from the last hit
    for (int i = last; i < partSum; i++) {
      progress = i * 1.0f / partLen;
      if (cubicBezier(progress, controlX1, controlX2) >= value) {
        // An input smaller than the previous one matches at once, so it gets the previous result
        // again.
        lastIndex = i;
        break;
      }
    }
    double y = cubicBezier(progress, controlY1, controlY2);
    // Resetting here lets the next run search from the start. With easeInOut, input 0.5 finds step
    // 2048, where x is 0.5, and returns y 0.5.
    if (y > 0.999) {
      lastIndex = 0;
      y = 1d;
    }
    return (float) y;
  }

  public int getLastI() {
    return lastIndex;
  }

  public EaseCubicInterpolator setLastI(int lastI) {
    this.lastIndex = lastI;
    return this;
  }

  @Override
  public String toString() {
    return new StringBuilder()//
        .append('(')//
        .append(controlX1).append(',').append(' ')//
        .append(controlY1)//
        .append(' ').append('-')//
        .append(' ')//
        .append(controlX2).append(',').append(' ')//
        .append(controlY2)//
        .append(')')//
        .toString()//
    ;
  }

}
