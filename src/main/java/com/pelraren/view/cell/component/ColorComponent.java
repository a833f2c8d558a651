/*
 * Paints a rectangle in one color or a horizontal gradient, as a fill or a stroke, with square,
 * uniformly rounded or per-corner rounded edges and an optional drop shadow. Settings come from a
 * JSON object or from chained setters; onDraw then picks the shader, color, alpha and shape from
 * that stored state on each draw. A color can be bound to a resource id, which onResourcesChanged
 * looks up again. When the component is attached, the timed variants of setColor, setShadow and
 * setShadowColor start an action on the owner; otherwise they apply the value at once and return
 * Animator.EMPTY.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ColorToAction;
import com.pelraren.view.cell.theme.DynamicResource;

import org.json.JSONObject;

public class ColorComponent extends Component {
    /**
     * A single Path shared by all instances, reset before each use so it keeps no shape between
     * draws.
     */
    private static final Path scratchPath = new Path();
    protected final Paint paint = new Paint();
    /**
     * Null means square corners, one entry means one radius for every corner, and eight entries
     * hold x/y pairs per corner.
     */
    private float[] cornerRadii = null;
    /**
     * Null draws nothing; two or more entries draw a gradient.
     */
    private int[] colors = null;
    /**
     * -1 or any non-positive value means no resource binding; a positive id is looked up again in
     * onResourcesChanged.
     */
    private int colorResId = -1;
    /**
     * In pixels, already converted from design units.
     */
    private float strokeWidth = 0;
    private int shadowColor = Color.GRAY;
    float shadowRadius = 0;
    /**
     * In radians despite the name; PI/2 gives cos 0 and sin 1, so the shadow falls straight down.
     */
    float shadowDegree = (float) Math.PI / 2;

    public ColorComponent() {
        this((String) null);
    }

    public ColorComponent(String argsJson) {
        super(argsJson);
        init();
    }

    public ColorComponent(JSONObject args) {
        super(args);
        init();
        // A value starting with "R." is a resource reference; otherwise it is a comma list, e.g.
        // "#FF0000,#0000FF" becomes a two-stop gradient, and a bad entry makes Color.parseColor
        // throw.
        String color = args.optString("color");
        if (!Supports.isEmpty(color)) {
            if (color.startsWith("R.")) {
                setColorRes(Supports.convertResId(color));
            } else {
                String[] colorStrs = color.split(",");
                int[] colors = new int[colorStrs.length];
                for (int i = 0; i < colorStrs.length; i++) {
                    colors[i] = Color.parseColor(colorStrs[i]);
                }
                setColor(colors);
            }
        }
        int alpha = args.optInt("alpha", -1);
        // Zero or a missing key leaves flag 0x100 set, so the color keeps its own alpha.
        if (alpha > 0) {
            setAlpha(alpha);
        }
        int corner = args.optInt("corner", -1);
        if (corner > 0) {
            setCorner(corner);
        }
        // Runs after setCorner, so a JSON corner radius is offset by the stroke width left by
        // init(), not by this one.
        setStrokeWidth((float) args.optDouble("strokeWidth", strokeWidth));
    }

    /**
     * The paint color changes only in onDraw for a single color, so this value trails setColor
     * until the next draw and never reflects a gradient.
     */
    public int getColor() {
        return paint.getColor();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDegree() {
        return shadowDegree;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    protected void init() {
        // 0x100: no explicit alpha, the paint keeps the color's own alpha
        flag |= 0x100;
        paint.setAntiAlias(true);
    }

    @Override
    public boolean onDraw(long currentTimeMillis, CanvasProxy canvas, float x1, float y1, float x2, float y2) {
        if (colors == null) {
            return false;
        }
        if (colors.length > 1) {
            // Stops are spaced evenly (null positions) from x1 to x2, taken before the inset
            // below.
            paint.setShader(new LinearGradient(x1, 0, x2, 0, colors, null, Shader.TileMode.CLAMP));
        } else if (1 == colors.length) {
            // A fully transparent single color skips drawing, and its shadow with it.
            if (colors[0] == Color.TRANSPARENT) {
                return false;
            }
            paint.setColor(colors[0]);
            paint.setShader(null);
        }
        if ((flag & 0x100) == 0) {
            // This must follow setColor above, which resets the paint alpha to the color's own
            // alpha.
            if (alpha <= 0) {
                return false;
            }
            paint.setAlpha(alpha);
        }
        // 0x200: border drawn one pixel inside the bounds
        if ((flag & 0x200) != 0) {
            // Each edge moves in by one pixel, e.g. 0..100 becomes 1..99.
            x1 += 1;
            y1 += 1;
            x2 -= 1;
            y2 -= 1;
        }
        if (cornerRadii == null) {
            canvas.drawRect(x1, y1, x2, y2, paint);
        } else if (1 == cornerRadii.length) {
            canvas.drawRoundRect(x1, y1, x2, y2, cornerRadii[0], cornerRadii[0], paint);
        } else {
            Path path = scratchPath;
            path.reset();
            path.addRoundRect(x1, y1, x2, y2, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        return false;
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // setColor clears colorResId, so the id is held here and written back afterwards.
        int res = colorResId;
        if (res > 0) {
            setColor(DynamicResource.getColor(res));
            colorResId = res;
        }
    }

    @Override
    public ColorComponent setAlpha(int alpha) {
        // A negative alpha returns to the color's own alpha; zero or above makes the alpha
        // explicit.
        flag = alpha < 0 ? flag | 0x100 : flag & ~0x100;
        return (ColorComponent) super.setAlpha(alpha);
    }

    public ColorComponent setBorderInset(boolean insetStroke) {
        flag = insetStroke ? flag | 0x200 : flag & ~0x200;
        return this;
    }

    public Animator setColor(final int color, int duration) {
        if (getColor() == color) {
            return Animator.EMPTY;
        } else if (isAttached()) {
            // The action starts from the current paint color and runs on the owner.
            return (Animator) new ColorToAction(getColor(), color, new ColorAction(this)).duration(duration).start(owner);
        } else {
            setColor(color);
            return Animator.EMPTY;
        }
    }

    public Animator setColor(String color, int duration) {
        return setColor(Color.parseColor(color), duration);
    }

    public ColorComponent setColor(final int color) {
        colorResId = -1;
        // A one-element array is written in place, including one passed to setColor(int[]), which
        // stores the caller's array without copying it.
        if (colors != null && 1 == colors.length) {
            colors[0] = color;
        } else {
            colors = new int[]{color};
        }
        return this;
    }

    public ColorComponent setColor(String color) {
        return setColor(Color.parseColor(color));
    }

    public ColorComponent setColor(int[] colors) {
        colorResId = -1;
        this.colors = colors;
        return this;
    }

    public ColorComponent setColorRes(int res) {
        colorResId = res;
        // A non-positive id is stored but changes no color.
        if (colorResId > 0) {
            setColor(DynamicResource.getColor(res));
            colorResId = res;
        }
        return this;
    }

    public ColorComponent setCorner(float radius) {
        if (radius <= 0) {
            cornerRadii = null;
        } else {
            // Half the stroke is added: if design2px gives 20 and strokeWidth is 6, the radius is
            // 23.
            cornerRadii = new float[]{Supports.design2px(radius) + strokeWidth * 0.5f};
        }
        return this;
    }

    public ColorComponent setCorner(float leftTop, float rightTop, float bottomRight, float bottomLeft) {
        float radiusOffset = strokeWidth * 0.5f;
        float r1 = Supports.design2px(leftTop) + radiusOffset;
        float r2 = Supports.design2px(rightTop) + radiusOffset;
        float r3 = Supports.design2px(bottomRight) + radiusOffset;
        float r4 = Supports.design2px(bottomLeft) + radiusOffset;
        // Corners run clockwise from top-left, as Path.addRoundRect expects.
        cornerRadii = new float[]{r1, r1, r2, r2, r3, r3, r4, r4};
        return this;
    }

    public Animator setShadow(float radius, float radian, int duration) {
        if (shadowRadius == radius && shadowDegree == radian) {
            return Animator.EMPTY;
        } else if (isAttached()) {
            return (Animator) new ShadowAnimator(this, radius, radian).duration(duration).start(owner);
        }
        setShadow(radius, radian);
        return Animator.EMPTY;
    }

    public Animator setShadow(float radius, int duration) {
        return setShadow(radius, shadowDegree, duration);
    }

    public ColorComponent setShadow(float radius) {
        return setShadow(radius, shadowDegree);
    }

    public ColorComponent setShadow(float radius, float radian) {
        shadowRadius = radius;
        shadowDegree = radian;
        if (radius > 0) {
            // The offset is worked out in design units, then converted per axis: radius 4 at PI/2
            // gives a design offset of (0, 4).
            paint.setShadowLayer(Supports.design2px(radius),
                    Supports.designX2px((float) Math.cos(radian) * radius),
                    Supports.designY2px((float) Math.sin(radian) * radius),
                    shadowColor);
        } else {
            // A zero or negative radius clears the shadow layer.
            paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        return this;
    }

    public Animator setShadowColor(int color, int duration) {
        if (getShadowColor() == color) {
            return Animator.EMPTY;
        } else if (isAttached()) {
            return (Animator) new ColorToAction(getShadowColor(), color, new ShadowColorAction(this)).duration(duration).start(owner);
        }
        setShadowColor(color);
        return Animator.EMPTY;
    }

    public Animator setShadowColor(String color, int duration) {
        return setShadowColor(Color.parseColor(color), duration);
    }

    public ColorComponent setShadowColor(int color) {
        shadowColor = color;
        // The shadow layer is rebuilt so the new color takes effect.
        setShadow(shadowRadius, shadowDegree);
        return this;
    }

    public ColorComponent setShadowColor(String color) {
        return setShadowColor(Color.parseColor(color));
    }

    public ColorComponent setStrokeWidth(float stroke) {
        // Corner radii already set keep the old half-stroke offset, so call this before setCorner.
        if (stroke > 0) {
            strokeWidth = Supports.design2px(stroke);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        } else {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        }
        return this;
    }
}
