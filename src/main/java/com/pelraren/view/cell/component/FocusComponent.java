/*
 * Draws a focus ring: a ColorComponent that defaults to a white stroke and is drawn outside the
 * given bounds by per-side margins. It shows when the watched cell, or the owner if none is set,
 * is focusable and focused, or at all times under VISIBLE_ALWAYS. Its setter overrides narrow the
 * return type so chained calls stay FocusComponent.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Supports;

import org.json.JSONObject;

public class FocusComponent extends ColorComponent {
    public static final int VISIBLE_AUTO = 0;

    public static final int VISIBLE_ALWAYS = 1;

    public static final int VISIBLE_NONE = -1;
    /**
     * Margins are in pixels, and the default of 2 design units uses design2px for every side.
     * These initializers run after the superclass constructor, so JSON values set there are
     * applied afterwards.
     */
    private int marginLeft = Supports.design2px(2);
    private int marginTop = marginLeft;
    private int marginRight = marginLeft;
    private int marginBottom = marginLeft;
    private int visibility = VISIBLE_AUTO;
    private Cell watchedCell = null;

    public FocusComponent() {
        this((String) null);
    }

    public FocusComponent(String argsJson) {
        super(argsJson);
    }

    public FocusComponent(JSONObject args) {
        super(args);
        // A missing key keeps the default; a present one is read as an int and converted for its
        // axis.
        marginLeft = args.has("marginLeft") ? Supports.designX2px(args.optInt("marginLeft")) : marginLeft;
        marginTop = args.has("marginTop") ? Supports.designY2px(args.optInt("marginTop")) : marginTop;
        marginRight = args.has("marginRight") ? Supports.designX2px(args.optInt("marginRight")) : marginRight;
        marginBottom = args.has("marginBottom") ? Supports.designY2px(args.optInt("marginBottom")) : marginBottom;
    }

    @Override
    protected void init() {
        // ColorComponent's constructor calls this before this class's fields are set, so it must
        // touch only superclass state.
        super.init();
        setColor(Color.WHITE);
        // Runs before any JSON corner is applied, so that corner includes half of this stroke.
        setStrokeWidth(6);
    }

    @Override
    public boolean onDraw(long currentTimeMillis, CanvasProxy canvas, float x1, float y1, float x2, float y2) {
        Cell cell = watchedCell == null ? owner : watchedCell;
        // VISIBLE_NONE, or any value other than 0 and 1, draws nothing.
        if ((visibility == VISIBLE_AUTO && cell.isFocusable() && cell.isFocused()) || VISIBLE_ALWAYS == visibility) {
            // The bounds grow outward, e.g. x1 = 10 with marginLeft 2 is drawn from 8.
            return super.onDraw(currentTimeMillis, canvas, x1 - marginLeft, y1 - marginTop, x2 + marginRight, y2 + marginBottom);
        }
        return false;
    }

    @Override
    public FocusComponent setAlpha(int alpha) {
        return (FocusComponent) super.setAlpha(alpha);
    }

    @Override
    public FocusComponent setColor(int color) {
        return (FocusComponent) super.setColor(color);
    }

    @Override
    public FocusComponent setColor(String color) {
        return (FocusComponent) super.setColor(color);
    }

    @Override
    public FocusComponent setColor(int[] colors) {
        return (FocusComponent) super.setColor(colors);
    }

    @Override
    public FocusComponent setColorRes(int res) {
        return (FocusComponent) super.setColorRes(res);
    }

    @Override
    public FocusComponent setCorner(float radius) {
        return (FocusComponent) super.setCorner(radius);
    }

    @Override
    public FocusComponent setCorner(float leftTop, float rightTop, float bottomRight, float bottomLeft) {
        return (FocusComponent) super.setCorner(leftTop, rightTop, bottomRight, bottomLeft);
    }

    public FocusComponent setMargin(int margin) {
        // Unlike the default margin, this converts horizontal and vertical sides on separate axes.
        marginRight = marginLeft = Supports.designX2px(margin);
        marginTop = marginBottom = Supports.designY2px(margin);
        return this;
    }

    public FocusComponent setMargin(int left, int top, int right, int bottom) {
        marginLeft = Supports.designX2px(left);
        marginTop = Supports.designY2px(top);
        marginRight = Supports.designX2px(right);
        marginBottom = Supports.designY2px(bottom);
        return this;
    }

    @Override
    public FocusComponent setShadow(float radius) {
        return (FocusComponent) super.setShadow(radius);
    }

    @Override
    public FocusComponent setShadow(float radius, float radian) {
        return (FocusComponent) super.setShadow(radius, radian);
    }

    @Override
    public FocusComponent setShadowColor(int color) {
        return (FocusComponent) super.setShadowColor(color);
    }

    @Override
    public FocusComponent setShadowColor(String color) {
        return (FocusComponent) super.setShadowColor(color);
    }

    @Override
    public FocusComponent setStrokeWidth(float stroke) {
        return (FocusComponent) super.setStrokeWidth(stroke);
    }

    /**
     * Any int is stored, but only VISIBLE_AUTO and VISIBLE_ALWAYS ever draw.
     */
    public FocusComponent setVisible(int visible) {
        visibility = visible;
        return this;
    }

    /**
     * Passing null makes the focus check use the owner again.
     */
    public FocusComponent watch(Cell watchedCell) {
        this.watchedCell = watchedCell;
        return this;
    }
}
