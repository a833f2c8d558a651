/*
 * Draws four rounded bars whose heights follow a rectified sine wave, shifted for each bar, while
 * each bar's colour fades through a four-colour cycle. WaveAnimator keeps the phase, heights and
 * colour cyclers in static fields shared by all instances. onDraw advances them with the drawing
 * time and then paints the bars from those values, scaled by scale.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.Supports;

import org.json.JSONObject;

public class ProgressComponent2 extends Component {

	private float scale = 1f; 
 

	private final static int padding = Supports.design2px(2);
	private final static float dotSize = WaveAnimator.dotRadius * 2;
   
   static final class WaveAnimator {

	// 当前的运动相位
	static float phase;
	// 每个点的垂直偏移量
	static float[] dotOffsets = new float[] { 0f, 0f, 0f, 0f };
	// 上一帧的时间
	static long lastFrameTime;

	// 点的半径
	static final float dotRadius = Supports.design2px(4.0F);
	// 波动的最大偏移 px
	static final float amplitude = dotRadius * 5;
	// 点之间间距 px
	static final float dotSpacing = dotRadius;

	static final float[] dotPhases = { 0f, 0.3f, 0.6f, 0.9f };
	 
	static  ColorCycler[] dots = { new ColorCycler(), new ColorCycler(), new ColorCycler(), new ColorCycler() };

	/**
	 * 更新波动进度
	 */
	static final void update(long nowInMillis) {
	    if (nowInMillis > lastFrameTime) {
		lastFrameTime = nowInMillis;
		// Each new frame adds 0.06 to phase and the absolute value keeps val between 0 and 1, so
		// each half-height runs from dotRadius up to six dotRadius.
		phase += 0.06f;
		for (int i = 0; i < 4; i++) {
		    float val = (float) Math.sin(dotPhases[i] + phase);
		    if (val < 0) {
			val = -val;
		    }
		    dotOffsets[i] = dotRadius + val * amplitude;
		    dots[i].applyProgress(val);
		}
	    }
	}
    }

    /**
     * Fades between consecutive palette entries, one fade per half-wave of the value given to
     * applyProgress, and wraps from the last entry back to the first.
     */
    static final class ColorCycler {
	private static final int[] palette = new int[] { Color.parseColor("#3D6ADD"), Color.parseColor("#38903C"), Color.parseColor("#F59E0C"), Color.parseColor("#DF4618") };
	private float red, green, blue;
	private float redDelta, greenDelta, blueDelta;
	private float lastValue;
	private boolean rising = true;
	private int colorIndex = 0;
	int color;

	ColorCycler() {
	    nextColor();
	}

	/**
	 * The current entry becomes the start colour and the next entry, wrapped by the modulo,
	 * becomes the target.
	 */
	private void nextColor() {
	    red = palette[colorIndex] >> 16 & 0xFF;
	    green = palette[colorIndex] >> 8 & 0xFF;
	    blue = palette[colorIndex] & 0xFF;
	    colorIndex++;
	    colorIndex %= palette.length;
	    redDelta = (palette[colorIndex] >> 16 & 0xFF) - red;
	    greenDelta = (palette[colorIndex] >> 8 & 0xFF) - green;
	    blueDelta = (palette[colorIndex] & 0xFF) - blue;
	}

	final void applyProgress(float progress) {
	    // A value that turns against the current direction marks a peak or trough and moves on to
	    // the next colour pair; an equal value changes nothing.
	    if (rising ? progress < lastValue : progress > lastValue) {
		nextColor();
		rising = !rising;
	    }
	    lastValue = progress;
	    if (!rising) {
		// While falling the value runs from 1 to 0, so inverting it makes each half-wave fade from
		// start to target.
		progress = 1 - progress;
	    }
	    color = Color.rgb((int) (red + redDelta * progress), (int) (green + greenDelta * progress), (int) (blue + blueDelta * progress));
	}
    }

	public ProgressComponent2() {
	this((String) null);
    }

    public ProgressComponent2(String id) {
	super(id);
    }

    public ProgressComponent2(JSONObject args) {
	super(args);
    }

    private final Paint paint = new Paint();

    private final RectF rect = new RectF();

	@Override
	public boolean onDraw(long drawingTime, CanvasProxy canvas, float areaLeft, float areaTop, float areaRight, float areaBottom) {

            WaveAnimator.update(drawingTime);

	    float y = (areaTop + areaBottom) * 0.5f;

	    int i = 0;

	    float radius = dotSize * scale;

	    while (i < 4) {
		paint.setColor(WaveAnimator.dots[i].color);
		// Bars are three dotRadius apart, a two-radius width plus the spacing, and each is centred
		// on y; radius serves as both width and corner radius.
		rect.left = areaLeft + padding + (dotSize + WaveAnimator.dotSpacing) * i * scale;
		rect.top = y - WaveAnimator.dotOffsets[i] * scale;
		rect.right = rect.left + radius;
		rect.bottom = y + WaveAnimator.dotOffsets[i] * scale;
		canvas.drawRoundRect(rect,radius, radius, paint);
		i++;
	    }
		return true;
	}

	@Override
	protected void onMeasureComponent(int[] outSize, int widthSpec, int heightSpec) {
		// Width is four diameters plus three spacings, eleven dotRadius, and height is twice
		// amplitude plus dotRadius, the tallest bar.
		outSize[0] = (int) (((Supports.px2design(WaveAnimator.dotRadius) * 2) * 4 + (Supports.px2design(WaveAnimator.dotSpacing)) * 3) * scale) + (padding << 1);
		outSize[1] = (int) (Supports.px2design(WaveAnimator.amplitude + WaveAnimator.dotRadius) * 2 * scale) + (padding << 1);
	}

	public ProgressComponent2 setSize(float level) {
		if (level <= 0) {
			throw new IllegalArgumentException("'level' must be more than 0");
		}
		scale = level;
		return this;
	}

	public ProgressComponent2 setAntiAlias(boolean flag) {
	    paint.setAntiAlias(flag);
	    return this;
	}
}
