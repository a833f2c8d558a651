/*
 * Draws a bitmap, drawable or placeholder inside a cell, and loads it through the shared
 * ImageScheduler singleton by a resource key. setRes records the key, or wraps a Bitmap or
 * Drawable passed in directly as a fixed entry. The scheduler later hands back an ImageEntry
 * through setResource, and onDraw and onMeasureComponent ask for the load again while the entry is
 * missing or stale. Most settings are packed into the inherited flag int: the low byte holds the
 * load priority and higher bits hold toggles, including one that caches the measured size. A
 * nonzero alphaStep makes each entry swap cross-fade over later onDraw calls.
 */
package com.pelraren.view.cell.component;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.image.ImageLoader;
import com.pelraren.view.cell.theme.DynamicResource;
import com.pelraren.view.cell.utils.Threads;

import org.json.JSONObject;

public class ImageComponent extends Component {

	/**
	 * setPriority clamps any priority into the range PRIORITY_LOW..PRIORITY_MAX and stores it in
	 * the low 8 bits of flag.
	 */
	public static final int PRIORITY_MAX = 0xFF;

	public static final int PRIORITY_LOW = 0x01;

	public static final int PRIORITY_NORMAL = 0x7F;

	public static final byte SCALE_TYPE_FIT_XY = 0x01;

	public static final byte SCALE_TYPE_CENTER = 0x02;

	public static final byte SCALE_TYPE_CENTER_INSIDE = 0x04;

	public static final byte SCALE_TYPE_CENTER_CROP = 0x08;

	/**
	 * Shared sentinel compared by identity: when it is previousResource, the fade draws the
	 * loading holder instead of an old image.
	 */
	private static final ImageEntry placeholderHolder = new ImageEntry();

	/**
	 * Reset to 0 whenever the key changes; refreshResource drops an entry when this is 2 and the
	 * entry does not equal resKey.
	 */
	volatile int loadState = 0;

	/**
	 * Requested key: a String, an Integer resource id, a DynamicRes, or the hashCode of a Bitmap
	 * or Drawable passed in directly.
	 */
	Object resKey = null;

	ImageEntry resource = null;

	ImageEntry previousResource = null;

	final ImageDrawer drawer = new ImageDrawer();

	private int tintResId = -1;

	/**
	 * Alpha added per fade frame; 0 turns fading off.
	 */
	private int alphaStep = 0;

	private Drawable holderDrawable = null;

	/**
	 * Valid only while flag bit 0x2000 is set; onComponentChanged clears that bit.
	 */
	private int measuredWidth = Integer.MIN_VALUE;

	private int measuredHeight = Integer.MIN_VALUE;

	/**
	 * Starts at the full alpha, so no fade runs until setResource resets it to 0.
	 */
	private int fadeAlpha = alpha;

	public ImageComponent() {
		this((String) null);
	}

	public ImageComponent(String id) {
		super(id);
		init();
	}

	public ImageComponent(JSONObject json) {
		super(json);
		init();
		// optString yields an empty string when the key is absent. Only strings starting with "R."
		// or "http" are used, and any other value is ignored.
		final String res = json.optString("res");
		Object rs = res;
		if (res.startsWith("R.")) {
			int id = Supports.convertResId(rs);
			// A non-positive id means the name did not resolve, so no resource is set.
			if (id > 0) {
				rs = id;
				setRes(rs);
			}

		} else if (res.startsWith("http")) {
			setRes(rs);
		}
		final String tint = json.optString("tint");
		if (!Supports.isEmpty(tint)) {
			if (tint.startsWith("R.")) {
				setTintColorRes(Supports.convertResId(tint));
			} else {
				setTintColor(Color.parseColor(tint));
			}
		}
		// Only positive values apply, so JSON cannot set alpha or corner to 0.
		int size = json.optInt("alpha", -1);
		if (size > 0) {
			setAlpha(size);
		}
		size = json.optInt("corner", -1);
		if (size > 0) {
			setCorner(size);
		}
	}

	private void drawHolder(CanvasProxy canvas, float startX, float startY, float stopX, float stopY) {
		Drawable holder = holderDrawable != null ? holderDrawable : ImageLoader.globalHolderImage;
		if (holder != null) {
			// Grows the bounds outward by the holder's padding. For example, an area 10..110 with
			// 4 px of padding on each side gives bounds 6..114.
			holder.getPadding(RECT);
			int x = (int) startX - RECT.left;
			int y = (int) startY - RECT.top;
			int w = (int) stopX + RECT.right;
			int h = (int) stopY + RECT.bottom;
			holder.setBounds(x, y, w, h);
			canvas.drawDrawable(holder);
		}
	}

	private boolean isSkipCache() {
		return (flag & 0x1000) != 0;
	}

	private boolean isFixedRes() {
		return (flag & 0x200) != 0;
	}

	private void refreshResource() {
		// Type 0 entries are dropped every time. A finished load (state 2) is also dropped when
		// its entry no longer equals the current key, which forces a reload.
		if (resource != null && (resource.type == 0 || (2 == loadState && !resource.equals(resKey)))) {
			resource = null;
		}
		if (resKey != null && resource == null) {
			ImageScheduler.SingletonHolder.INSTANCE.onLoad(this, isSkipCache());
		}
	}

	/**
	 * Low byte of flag, as written by setPriority.
	 */
	final int getPriority() {
		return flag & 0xff;
	}

	final void setResource(ImageEntry entry) {
		// Skips the change notification when there is nothing to replace.
		if (resource == null && entry == null) {
			return;
		}
		if (alphaStep > 0) {
			// With no old image, the sentinel makes the holder show while the new image fades in.
			previousResource = resource != null ? resource : placeholderHolder;
			fadeAlpha = 0;
		}
		resource = entry;
		markComponentChanged();
		// Bit 0x8000 is the auto-start toggle set by setAutoStart.
		if (resource != null && (flag & 0x8000) != 0) {
			resource.startAnimation();
		}
	}

	final boolean isKeepMemory() {
		return (flag & 0x400) != 0;
	}

	final boolean isPreLoadEnabled() {
		return (flag & 0x10000) != 0;
	}

	final boolean isSizeLimited() {
		return (flag & 0x20000) != 0;
	}

	public int getPrimaryColor() {
		// Type 0 entries count as having no image.
		if (resource != null && resource.type != 0) {
			return resource.color;
		}
		return 0;
	}

	public Object getRes() {
		if (resource != null && resource.type != 0) {
			return resource.value;
		}
		return null;
	}

	public Object getResKey() {
		return resKey;
	}

	public float getScale() {
		return drawer.scale;
	}

	public byte getScaleType() {
		return drawer.scaleType;
	}

	/**
	 * Called by every constructor before the JSON fields are read, so the JSON values override
	 * these defaults.
	 */
	protected void init() {
		supportRToL = true;
		setPriority(PRIORITY_NORMAL);
		setThumbEnable(true);
		setAlphaAnimation(false);
		setAutoStart(true);
		setMask(true);
		if (GlobalConfig.IMAGE_SIZE_LIMIT) {
			flag |= 0x20000;
		}
	}

	public boolean isRunning() {
		if (resource != null && resource.value instanceof Animatable) {
			return ((Animatable) resource.value).isRunning();
		}
		return false;
	}

	public Animator offset(float offsetX, float offsetY, int duration) {
		return offset(offsetX, offsetY, null, duration);
	}

	public Animator offset(float offsetX, float offsetY, Interpolator interpolator, int duration) {
		// When not attached, the offset is applied at once and null is returned.
		if (isAttached()) {
			return (Animator) new ImageOffsetAnimator(this, offsetX, offsetY).interpolator(interpolator).duration(duration).start(owner);
		}
		offset(offsetX, offsetY);
		return null;
	}

	public ImageComponent offset(float x, float y) {
		// Offsets add to the current offset; offsetTo replaces it.
		drawer.offsetX += x;
		drawer.offsetY += y;
		return this;
	}

	public ImageComponent offsetTo(float x, float y) {
		drawer.offsetX = x;
		drawer.offsetY = y;
		return this;
	}

	@Override
	protected void onComponentChanged() {
		// Any change forces the next measure to recompute the size instead of using the cached
		// values.
		flag &= ~0x2000;
	}

	@Override
	public boolean onDraw(long startTime, CanvasProxy canvas, float startX, float startY, float stopX, float stopY) {
		// Fixed entries from direct bitmaps or drawables are never reloaded.
		if (!isFixedRes()) {
			refreshResource();
		}
		// Cross-fade from the previous image (or the loading holder) to the current one
		if (previousResource != null && alphaStep > 0 && fadeAlpha < alpha) {
			if (placeholderHolder == previousResource) {
				if ((flag & 0x4000) != 0) {
					drawHolder(canvas, startX, startY, stopX, stopY);
				}
			} else {
				previousResource.lastUsed = startTime;
				// If the new entry is null, the old one fades out at alpha - fadeAlpha; otherwise
				// it stays at full alpha under the incoming one. With alpha 255 and step 36,
				// fadeAlpha runs 0, 36, ..., 252, and at 288 the fade stops.
				drawer.draw(previousResource, resource == null ? alpha - fadeAlpha : alpha, canvas, startX, startY, stopX, stopY);
			}
			if (resource != null && resource.type != 0) {
				resource.lastUsed = startTime;
				drawer.draw(resource, fadeAlpha, canvas, startX, startY, stopX, stopY);
			}
			fadeAlpha += alphaStep;
			// True requests another frame so the fade keeps advancing.
			return true;
		}
		boolean invalidated = false;
		// Fade is over, so the old entry is released.
		previousResource = null;
		if (resource != null && resource.type != 0) {
			resource.lastUsed = startTime;
			invalidated = drawer.draw(resource, alpha, canvas, startX, startY, stopX, stopY);
			if (resource.value instanceof Animatable) {
				// A running animation keeps asking for frames.
				return ((Animatable) resource.value).isRunning();
			}
		} else if ((flag & 0x4000) != 0) {
			drawHolder(canvas, startX, startY, stopX, stopY);
		}
		return invalidated;
	}

	@Override
	protected void onLayoutChanged() {
		if (isPreLoadEnabled()) {
			Cell cell = getCell();
			if (resource == null || resource.type == 0) {
				// Empty cells are not preloaded.
				if (!cell.isEmpty()) {
					ImageScheduler.SingletonHolder.INSTANCE.preLoad(this);
				}
			}
		} else if (GlobalConfig.PRELOAD_SPACE_H > 0 && GlobalConfig.PRELOAD_SPACE_V > 0) {
			Cell cell = getCell();
			if (resource == null || resource.type == 0) {
				// Without per-component preload, only String keys whose cell intersects the global
				// preload rectangle are preloaded.
				if (resKey instanceof String && !cell.isEmpty() && Supports.intersect(cell, ImageScheduler.preloadRect)) {
					ImageScheduler.SingletonHolder.INSTANCE.preLoad(this);
				}
			}
		}
	}

	@Override
	protected void onMeasureComponent(int[] outSize, int widthSize, int heightSize) {

		// With no key, the size is zero.
		if (resKey == null) {
			if (outSize != null) {
				outSize[0] = 0;
				outSize[1] = 0;
			}
			return;
		}
		// Returns the cached size until onComponentChanged clears the bit.
		if ((flag & 0x2000) != 0) {
			if (outSize != null) {
				outSize[0] = measuredWidth;
				outSize[1] = measuredHeight;
			}
			return;
		}
		if (resource != null) {
			if (2 == resource.type) {
				Drawable drawable = (Drawable) resource.value;
				// getIntrinsicWidth returns -1 for drawables that have no intrinsic size, and that
				// value passes through here.
				measuredWidth = drawable.getIntrinsicWidth();
				measuredHeight = drawable.getIntrinsicHeight();
				if (withPadding) {
					measuredWidth += owner.paddingLeft + owner.paddingRight;
					measuredHeight += owner.paddingTop + owner.paddingBottom;
				}
				flag |= 0x2000;
			} else if (1 == resource.type) {
				Bitmap bitmap = (Bitmap) resource.value;
				// Scales the bitmap to GlobalConfig.DENSITY and then multiplies by
				// Supports.PX_RATE.
				measuredWidth = (int) (bitmap.getScaledWidth(GlobalConfig.DENSITY) * Supports.PX_RATE);
				measuredHeight = (int) (bitmap.getScaledHeight(GlobalConfig.DENSITY) * Supports.PX_RATE);
				if (withPadding) {
					measuredWidth += owner.paddingLeft + owner.paddingRight;
					measuredHeight += owner.paddingTop + owner.paddingBottom;
				}
				flag |= 0x2000;
			}
		} else {
			// The size bit stays clear, so the next measure retries. Until then the old values are
			// reported, which start at Integer.MIN_VALUE.
			refreshResource();
		}

		if (outSize != null) {
			outSize[0] = measuredWidth;
			outSize[1] = measuredHeight;
		}
	}

	@Override
	protected void onResourcesChanged() {
		super.onResourcesChanged();
		// setTintColor resets tintResId to -1, so the id is saved here and restored after the
		// call.
		int resId = tintResId;
		if (resId > 0) {
			setTintColor(DynamicResource.getColor(resId));
			tintResId = resId;
		}
		// Integer resource ids reload after a resource change unless the entry is fixed.
		// DynamicRes keys always reload and skip the cache.
		if (!isFixedRes() && resKey instanceof Integer) {
			loadState = 0;
			ImageScheduler.SingletonHolder.INSTANCE.onLoad(this, isSkipCache());
		} else if (resKey instanceof DynamicResource.DynamicRes) {
			loadState = 0;
			ImageScheduler.SingletonHolder.INSTANCE.onLoad(this, true);
		}
	}

	public ImageComponent setAlphaAnimation(int config) {
		// Divides by ANIMATION_SPEED_RATE and clamps to 0..255; for example, true gives 36 per
		// frame at a rate of 1.
		alphaStep = Math.max(0, Math.min((int) (config / GlobalConfig.ANIMATION_SPEED_RATE), 0xFF));
		return this;
	}

	public ImageComponent setAlphaAnimation(boolean enable) {
		return setAlphaAnimation(enable ? 0x24 : 0);
	}

	public ImageComponent setAutoStart(boolean enable) {
		flag = enable ? flag | 0x8000 : flag & ~0x8000;
		return this;
	}

	public ImageComponent setBorderInset(boolean inset) {
		drawer.inset = inset;
		return this;
	}

	public ImageComponent setCorner(float radius) {
		if (radius > 0) {
			drawer.radius = (int) Supports.design2px(radius);
		} else {
			drawer.radius = 0;
		}
		return this;
	}

	public ImageComponent setCorner(float topLeft, float topRight, float bottomLeft, float bottomRight) {
		float topLeftRadius = Supports.design2px(topLeft);
		float topRightRadius = Supports.design2px(topRight);
		float bottomLeftRadius = Supports.design2px(bottomLeft);
		float bottomRightRadius = Supports.design2px(bottomRight);
		if (drawer.corners == null) {
			// Each corner is stored twice, as an x and y radius pair, in the order the arguments
			// are given.
			drawer.corners = new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius , bottomLeftRadius, bottomLeftRadius, bottomRightRadius, bottomRightRadius };
		} else {
			drawer.corners[0] = drawer.corners[1] = topLeftRadius;
			drawer.corners[2] = drawer.corners[3] = topRightRadius;
			drawer.corners[4] = drawer.corners[5] = bottomLeftRadius;
			drawer.corners[6] = drawer.corners[7] = bottomRightRadius;
		}
		// -1 marks per-corner radii
		drawer.radius = -1;
		return this;
	}

	public ImageComponent setHolderRes(int resId) {
		boolean hasHolder = resId > 0;
		setLoadingHolder(hasHolder);
		holderDrawable = hasHolder ? DynamicResource.getDrawable(resId) : null;
		return this;
	}

	public ImageComponent setKeepMemory(boolean enable) {
		flag = enable ? flag | 0x400 : flag & ~0x400;
		return this;
	}

	public ImageComponent setLoadingHolder(boolean enable) {
		flag = enable ? flag | 0x4000 : flag & ~0x4000;
		return this;
	}

	public ImageComponent setMask(boolean enable) {
		drawer.centered = enable;
		return this;
	}

	public ImageComponent setPreLoadEnable(boolean enable) {
		flag = enable ? flag | 0x10000 : flag & ~0x10000;
		return this;
	}

	public ImageComponent setPriority(int priority) {
		flag &= ~0xff;
		// setPriority(0) stores 1 and setPriority(300) stores 255.
		flag |= Math.max(PRIORITY_LOW, Math.min(priority, PRIORITY_MAX));
		return this;
	}

	public synchronized ImageComponent setRes(Object res) {
		// An empty string clears the image just as null does.
		if ("".equals(res)) {
			res = null;
		}
		if (res instanceof Bitmap || res instanceof Drawable) {
			// Unwraps a BitmapDrawable so that its bitmap produces the key.
			if (res instanceof BitmapDrawable) {
				res = ((BitmapDrawable) res).getBitmap();
			}
			Integer hashCode = res.hashCode();
			// Setting the same object again returns early.
			if (hashCode.equals(resKey)) {
				return this;
			}
			// The fixed bit stops onDraw and onResourcesChanged from reloading.
			flag |= 0x200;
			resKey = hashCode;
			loadState = 0;
			setResource(new ImageEntry().bind("fixed://" + hashCode, res, true));
		} else {
			// Null-safe check: nothing happens unless the key actually changes.
			if (!(resKey != null ? resKey.equals(res) : res != null && res.equals(resKey))) {
				flag &= ~0x200;
				resKey = res;
				loadState = 0;
				if (res != null) {
					ImageScheduler.SingletonHolder.INSTANCE.onLoad(this, isSkipCache());
				} else {
					setResource(null);
				}
			}
		}
		return this;
	}

	public Animator setScale(float scale, int duration) {
		return setScale(scale, null, duration);
	}

	public Animator setScale(float scale, Interpolator interpolator, int duration) {
		// Returns EMPTY without animating when the scale is unchanged.
		if (drawer.scale == scale) {
			return Animator.EMPTY;
		}
		if (isAttached()) {
			return (Animator) new ImageScaleAnimator(this, scale).interpolator(interpolator).duration(duration).start(owner);
		} else {
			setScale(scale);
			return Animator.EMPTY;
		}
	}

	public ImageComponent setScale(float scale) {
		drawer.scale = scale;
		return this;
	}

	public ImageComponent setScaleType(byte scaleType) {
		drawer.scaleType = scaleType;
		return this;
	}

	@Deprecated
	public ImageComponent setShadow(float shadowSize, float shadowOffsetX, float shadowOffsetY) {
		return this;
	}

	public ImageComponent setSkipCache(boolean enable) {
		flag = enable ? flag | 0x1000 : flag & ~0x1000;
		return this;
	}

	@Deprecated
	public ImageComponent setThumbEnable(boolean enable) {
		flag = enable ? flag | 0x800 : flag & ~0x800;
		return this;
	}

	public ImageComponent setTintColor(int color) {
		tintResId = -1;
		// Replaces the RGB channels with the tint color and keeps the source alpha
		drawer.colorFilter = (color != 0) ? new ColorMatrixColorFilter(new ColorMatrix(new float[] { 0, 0, 0, 0, (color >> 16) & 0xff, 0, 0, 0, 0, (color >> 8) & 0xff, 0, 0, 0, 0, color & 0xff, 0, 0, 0, 1, 0 })) : null;
		// The tint's alpha byte becomes the component alpha, so 0x80FF0000 gives 128; the unsigned
		// shift keeps this value positive. Clearing the tint restores 0xFF.
		setAlpha(color != 0 ? color >>> 24 : 0xFF);
		return this;
	}

	public ImageComponent setTintColor(String color) {
		return setTintColor(Color.parseColor(color));
	}

	public ImageComponent setTintColorRes(int resId) {
		tintResId = resId;
		if (tintResId > 0) {
			setTintColor(DynamicResource.getColor(resId));
			// Restored because setTintColor resets it.
			tintResId = resId;
		}
		return this;
	}

	public ImageComponent setWithoutLimited(boolean limited) {
		// The argument is inverted: true clears the size-limit bit and false sets it.
		flag = limited ? flag & ~0x20000 : flag | 0x20000;
		return this;
	}

	public void start() {
		if (resource != null) {
			resource.startAnimation();
		}
	}

	public void stop() {
		if (resource != null) {
			Object target = resource.value;
			if (target instanceof Animatable && ((Animatable) target).isRunning()) {
				// Stopping is posted to the main thread, and only for a running Animatable.
				Threads.postToMain(new StopAnimationTask(resource, target));
			}
		}
	}

}
