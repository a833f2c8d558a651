/*
 * Draws a loading indicator of two dots that slide apart from the centre of the area and back,
 * while their colours fade between two colour pairs. All motion and colour state lives in static
 * fields of ProgressAnimator, so every instance shows the same frame. Each onDraw call first
 * advances that shared state with its drawing time and then paints both circles from it, scaled by
 * size.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;
import android.graphics.Paint;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.Supports;

import org.json.JSONObject;

public class ProgressComponent extends Component {

	private float size = 1f; 
 
	public static final float SIZE_S = 0.5f;
	public static final float SIZE_M = 1f;
	public static final float SIZE_L = 1.5f; 
	public static final float SIZE_XL = 2f;
	public static final float SIZE_XXL = 3f;

	private final static int padding = Supports.design2px(2);


   /**
    * Shared motion state: progress is each dot's pixel offset from the centre and moves between 0
    * and travel.
    */
   static final class ProgressAnimator {

	private static final int greenColor = Color.parseColor("#38903C");
	private static final int blueColor = Color.parseColor("#3D6ADD");
	private static final int orangeColor = Color.parseColor("#F59E0C");
	private static final int redColor = Color.parseColor("#DF4618");

	static float progress = 0;
	static long lastFrameTime;
	static final float dotRadius = Supports.design2px(16.0F);
	static final float travel = dotRadius * 2;
	static final int stepSize = Supports.design2px(9);
	static int direction = 1;
	static ColorFader firstFader = new ColorFader(orangeColor, blueColor);
	static ColorFader secondFader = new ColorFader(greenColor, redColor);

	static final void update(long nowInMillis) {
	    // Advances only for a later drawing time, so several instances drawn with the same time
	    // move the shared dots only once.
	    if (nowInMillis > lastFrameTime) {
		lastFrameTime = nowInMillis;
		// Steps shrink as progress nears travel in both directions: at three quarters of travel
		// only a quarter of stepSize is added. The 0.04 floor keeps the step above zero so travel
		// is still reached, and on the way back progress can pass below 0 by part of a step before
		// turning.
		progress += (direction * stepSize) * Math.max(0.04f, (1f - progress / travel));
		if (progress >= travel) {
		    direction = -direction;
		} else if (progress <= 0) {
		    direction = -direction;
		    firstFader.reverse();
		    secondFader.reverse();
		}
		firstFader.advance();
		secondFader.advance();
	    }
	}
    }

        /**
         * Fades each channel in sixths of its start-to-end distance. Advance stops changing the
         * colour once step reaches 6, until reverse resets it.
         */
        static final class ColorFader {
	private float red, redStep;
	private float green, greenStep;
	private float blue, blueStep;
	private int step = 0;
	private int direction = 1;
	int color;

	ColorFader(int startColor, int endColor) {
	    color = startColor;
	    red = (startColor >> 16) & 0xFF;
	    green = (startColor >> 8) & 0xFF;
	    blue = startColor & 0xFF;

	    int endRed = (endColor >> 16) & 0xFF;
	    int endGreen = (endColor >> 8) & 0xFF;
	    int endBlue = endColor & 0xFF;

	    redStep = (endRed - red) / 6;
	    greenStep = (endGreen - green) / 6;
	    blueStep = (endBlue - blue) / 6;
	}

	final void advance() {
	    // The post-increment lets steps 0 to 5 run, so six advances cover the whole fade.
	    if (step++ >= 6) {
		return;
	    }
	    int A = 0xFF << 24;
	    red += direction * redStep;
	    green += direction * greenStep;
	    blue += direction * blueStep;
	    color = A | ((int) red) << 16 | ((int) green) << 8 | ((int) blue);
	}

	final void reverse() {
	    step = 0;
	    direction = -direction;
	}
    }  

	public ProgressComponent() {
	this((String) null);
    }

    public ProgressComponent(String id) {
	super(id);
    }

    public ProgressComponent(JSONObject args) {
	super(args);
    }

    private final Paint paint = new Paint();

	@Override
	public boolean onDraw(long drawingTime, CanvasProxy canvas, float areaLeft, float areaTop, float areaRight, float areaBottom) {

            ProgressAnimator.update(drawingTime);

	    float x = (areaLeft + areaRight) * 0.5f;
	    float y = (areaTop + areaBottom) * 0.5f;

	    paint.setColor(ProgressAnimator.firstFader.color);
	    canvas.drawCircle(x + (ProgressAnimator.progress * size), y, ProgressAnimator.dotRadius * size, paint);

	    paint.setColor(ProgressAnimator.secondFader.color);
	    canvas.drawCircle(x - (ProgressAnimator.progress * size), y, ProgressAnimator.dotRadius * size, paint);


		return true;
	}

	@Override
	protected void onMeasureComponent(int[] outSize, int widthSpec, int heightSpec) {
		// Dot centres reach plus or minus travel, two radii, and each dot reaches one radius
		// further, so the width is six radii and the height one diameter; padding << 1 adds
		// padding on both sides.
		outSize[0] = (int) (Supports.px2design(ProgressAnimator.dotRadius) * 6 * size) + (padding << 1);
		outSize[1] = (int) (Supports.px2design(ProgressAnimator.dotRadius) * 2 * size) + (padding << 1);
	}

	public ProgressComponent setSize(float level) {
		if (level <= 0) {
			throw new IllegalArgumentException("'level' must be more than 0");
		}
		size = level;
		return this;
	}

    public ProgressComponent setAntiAlias(boolean flag) {
	paint.setAntiAlias(flag);
	return this;
    }
}
