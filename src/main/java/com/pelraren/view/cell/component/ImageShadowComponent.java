/*
 * Draws a normal or focused drawable around its cell's bounds. The bounds are grown by the
 * drawable's padding, reduced by an optional inset, shifted by an offset and tinted. Mode bits in
 * flag, set with setState, pick the drawable; focus-dependent modes check the watched cell if one
 * is set, else the owner. Drawables are loaded from resource ids through DynamicResource and
 * reloaded when resources change.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.theme.DynamicResource;

import org.json.JSONObject;

public class ImageShadowComponent extends Component {
    /**
     * onDraw compares the masked mode with each single flag, so setting two mode bits at once
     * falls through to the focus check.
     */
    public static final int FLAG_SHOW_NONE          = 1 << 11;
    public static final int FLAG_SHOW_ONLY_FOCUSED  = 1 << 12;
    
    public static final int FLAG_SHOW_ALWAYS_FOCUSED    = 1 << 8;
    public static final int FLAG_SHOW_ALWAYS_NORMAL     = 1 << 9;
    public static final int FLAG_SHOW_FOCUSED           = 1 << 10;
    
    /**
     * Scratch rect shared by all instances and reused on each onDraw call.
     */
    private static final Rect tmpPadding = new Rect();

    public ImageShadowComponent() { this((String) null); }
    public ImageShadowComponent(String name) {
        super(name);

        init();
    }
    
    public ImageShadowComponent(JSONObject data) {
    	super(data);
    	
        init();
    	offsetX = data.optInt("offsetX", offsetX);
    	offsetY = data.optInt("offsetY", offsetY);
        int normal = data.optInt("normal", -1), focused = data.optInt("focused", -1);
        // Only positive ids load a drawable; the -1 defaults leave both empty.
        if (normal > 0 || focused > 0) setRes(normal, focused);
    }

    /**
     * The default mode shows the focused drawable while focused and the normal one otherwise.
     */
    protected void init(){ flag |= FLAG_SHOW_FOCUSED; }

    /**
     * The amount is subtracted from each side of the drawable's padding in onDraw.
     */
    public ImageShadowComponent insert(int padding) {
        this.insetAmount = padding;
        return this;
    }
    
    public ImageShadowComponent offset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    @Override
    public boolean onDraw(long timeUnit, CanvasProxy canvas, float left, float top, float right, float bottom) {
        Drawable drawable = null;

        int mode = (flag & (FLAG_SHOW_ALWAYS_FOCUSED | FLAG_SHOW_ALWAYS_NORMAL | FLAG_SHOW_FOCUSED | FLAG_SHOW_NONE | FLAG_SHOW_ONLY_FOCUSED));
        if (FLAG_SHOW_NONE == mode) return false; /*mode-1, -none*/
        else if (FLAG_SHOW_ALWAYS_NORMAL == mode) drawable = normalDrawable; /*mode-2, normal*/
        else if (FLAG_SHOW_ALWAYS_FOCUSED == mode) drawable = focusedDrawable; /*mode-3, focused*/
        else if (null != watchedCell ? watchedCell.isFocused() : owner.isFocused()) drawable = focusedDrawable; /*mode-4, curr focused*/
        else if (FLAG_SHOW_ONLY_FOCUSED == mode) return false; /*mode-5, !focused*/
        else drawable = normalDrawable; /*mode-6, !focused*/

        if (null == drawable) return false;
        // A null tint clears any filter left from an earlier draw.
        drawable.setColorFilter(tintFilter);
        
        drawable.getPadding(tmpPadding);
        // Example: padding 10 on each side with an inset of 4 leaves 6, so the drawable extends
        // 6px past each edge before the offset shifts it.
        if (0 != insetAmount) tmpPadding.set(tmpPadding.left - insetAmount, tmpPadding.top - insetAmount, tmpPadding.right - insetAmount, tmpPadding.bottom - insetAmount);
        drawable.setBounds((int) left - tmpPadding.left + offsetX, (int) top - tmpPadding.top + offsetY, (int) right + tmpPadding.right + offsetX, (int) bottom + tmpPadding.bottom + offsetY);
        // Always returns false, whatever is drawn.
        canvas.drawDrawable(drawable); return false;
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();

        // Reloads from the stored ids so the drawables follow resource changes, and marks the
        // component changed so it redraws.
        if (normalRes > 0) { normalDrawable = DynamicResource.getDrawable(normalRes); markComponentChanged(); }
        if (focusedRes > 0) { focusedDrawable = DynamicResource.getDrawable(focusedRes); markComponentChanged(); }
    }

    public ImageShadowComponent setRes(int resNormal, int resFocused) {
        normalRes = resNormal;
        if (resNormal > 0) normalDrawable = DynamicResource.getDrawable(resNormal);
        focusedRes = resFocused;
        if (resFocused > 0) focusedDrawable = DynamicResource.getDrawable(resFocused);
        return this;
    }
    
    public ImageShadowComponent setState(int state) {
    	// Clears all five mode bits first so the new state replaces the old mode; any other bits
    	// in state are still ORed into flag.
    	flag &= ~(FLAG_SHOW_ALWAYS_FOCUSED | FLAG_SHOW_ALWAYS_NORMAL | FLAG_SHOW_FOCUSED | FLAG_SHOW_NONE | FLAG_SHOW_ONLY_FOCUSED);
        flag |= state;
        return this;
    }

    public ImageShadowComponent setTintColor(int color) {
        if (0 == color) tintFilter = null;
        else {
            // The matrix drops the source color and outputs the tint's RGB while keeping the
            // source alpha. Example: 0xFF3366 gives red 0xFF, green 0x33, blue 0x66; the tint's
            // own alpha is ignored.
            tintFilter = new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    0, 0, 0, 0, (color >> 16) & 0xFF,
                    0, 0, 0, 0, (color >> 8) & 0xFF,
                    0, 0, 0, 0, color & 0xFF,
                    0, 0, 0, 1, 0 }));
        }
        
        return this;
   }

    public ImageShadowComponent setTintColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unparseable string.
        return setTintColor(Color.parseColor(color));
    }
    
    public ImageShadowComponent watch(Cell cell) {
    	watchedCell = cell;
    	return this;
    }
    
    private Drawable normalDrawable;
    private Drawable focusedDrawable;
    private int normalRes = -1, focusedRes = -1;

    private ColorFilter tintFilter = null;
    private int insetAmount;
    private int offsetX, offsetY;
    private Cell watchedCell;
}
