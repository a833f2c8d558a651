/*
 * Maps an animation fraction to a value by linear interpolation in a table whose entry k holds the
 * curve's value at input k*0.01; for example, input 0.255 blends result[25] and result[26]
 * halfway.
 */
package com.pelraren.bezier.interpolator;

import android.view.animation.Interpolator;

public class GaiEaseCubicInterpolator implements Interpolator {
    private final static float STEP = 0.01f;
    private float[] result;

    public GaiEaseCubicInterpolator(float[] result) {
        this.result = result;
    }

    @Override
    public float getInterpolation(float input) {

        int location = (int) (input / 0.01f);
        float temp = result[location];
        return temp + (result[location + 1] - temp)*(input - location*STEP)/STEP;
    }
}
