/*
 * Holds one loaded image resource, a bitmap or a drawable, under a key, together with its size
 * estimate, its primary color and, for bitmaps, a reusable Paint carrying a BitmapShader. bind
 * fills the entry and release empties it. Both spin on the same atomic lock that ImageDrawer.draw
 * tries without waiting, so a draw never sees a half-bound entry. Equality and hash follow the
 * key, so an entry can be matched against another entry, against its raw key, or against an
 * Integer suffix. Animatable drawables are started and stopped through tasks posted to the main
 * thread.
 */
package com.pelraren.view.cell.component;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieDrawable;
import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.utils.Threads;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.droidsonroids.gif.GifDrawable;

/** 图片资源 */
final class ImageEntry {
    /** 上次使用对象者的时间戳 */
    volatile long lastUsed = -1;
    /** 对象锁 */
    final AtomicBoolean locked = new AtomicBoolean(false);

    /** 画笔 */
    Paint paint = null;
    /** 主色调 */
    int color = Color.TRANSPARENT;
    /** 是否已回收 */
    boolean recycled = false;
    /** 是否透明的 */
    boolean translucent = false;
    /** 自动开始动画 */
    boolean autoStart = true;
    /** 类型, 0:null;1:bitmap;2:drawable */
    byte type = 0;
    /** 关键字 */
    Object key = null;
    /** 资源 */
    Object value = null;
    /** 图片占用的内存空间(Byte) */
    long byteSize = 0;


    public ImageEntry() {}

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj) {
            return false;
        }

        Class<?> clazz = obj.getClass();
        // An Integer matches a String key by suffix: key "icon_12" equals Integer 12, and so does
        // "112".
        if (Integer.class == clazz) {
            return this.key instanceof String ? ((String) this.key).endsWith(obj.toString()) : false;
        }

        // Against any other type the comparison is handed to obj.equals(key), so entry.equals(k)
        // holds when k.equals(key).
        return ImageEntry.class == clazz ? this.key.equals(((ImageEntry) obj).key) : obj.equals(this.key);
    }

    final ImageEntry bind(Object key, Object resource, boolean adjustDevicePixel) {
        if (null == key) {
            throw new NullPointerException("image's key can't be NULL");
        }

        // Spins until no draw, bind or release holds the lock.
        while (!this.locked.compareAndSet(false, true)) {
            // 自旋等待
        }

        this.key = key;
        this.value = resource;
        this.lastUsed = GlobalConfig.FRAME_TIME;
        this.recycled = false;
        // The adjustDevicePixel argument is stored as autoStart.
        this.autoStart = adjustDevicePixel;
        // type becomes 0 for null, 1 for a Bitmap, and 2 for any other object, which is later cast
        // to Drawable.
        this.type = null == this.value ? 0 : this.value instanceof Bitmap ? (byte) 1 : (byte) 2;
        // Size estimate: a bitmap's allocation byte count, halved when its config is HARDWARE.
        // Every drawable counts as 512*512 = 262144 bytes, and null counts as 0.
        this.byteSize = 1 != this.type ? (2 != this.type ? 0 : 512 * 512) : (Bitmap.Config.HARDWARE == ((Bitmap) this.value).getConfig() ? ((Bitmap) this.value).getAllocationByteCount() >> 1 : ((Bitmap) this.value).getAllocationByteCount());
        int argb = 1 == this.type ? Supports.getPrimaryColor((Bitmap) this.value) : Color.TRANSPARENT;
        // translucent is set when the primary color's alpha is not 0xFF, and color is then forced
        // opaque. A non-bitmap gets TRANSPARENT (0), so it is marked translucent and its color
        // becomes 0xFF000000.
        this.translucent = 0xFF != (argb >>> 24);
        this.color = 0xFF << 24 | argb;

        if (1 == this.type) {
            // The Paint survives release, where it is only reset, so it is reused across binds;
            // only a non-bitmap bind drops it.
            if (null == this.paint) {
                this.paint = new Paint();
            }

            this.paint.setAntiAlias(true);
            this.paint.setShader(new BitmapShader((Bitmap) this.value, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            this.paint = null;

            if (2 == this.type) {
                ((Drawable) this.value).setVisible(true, false);
            }
        }

        this.locked.set(false);
        return this;
    }

    final void startAnimation() {
        Object drawable = this.value;
        // Only a stopped Animatable is started; anything else returns at once.
        if (!(drawable instanceof Animatable) || ((Animatable) drawable).isRunning()) {
            return;
        }

        Threads.postToMain(new StartAnimationTask(this, drawable));
    }

    final void release(boolean recycleNow) {
        while (!this.locked.compareAndSet(false, true)) {
            // 自旋等待
        }

        // type and value are cleared under the lock before the old resource is torn down, so a
        // later draw finds type 0.
        byte oldType = this.type;
        Object oldValue = this.value;
        this.type = 0;
        this.value = null;
        if (1 == oldType) {
            // The bitmap is recycled only on request; otherwise it is just dropped from the entry.
            if (recycleNow) {
                ((Bitmap) oldValue).recycle();
            }

            if (null != this.paint) {
                this.paint.setShader(null);
                this.paint.reset();
            }
        } else if (2 == oldType) {
            Drawable drawable = (Drawable) oldValue;
            drawable.setVisible(false, false);
            drawable.setCallback(null);

            if (drawable instanceof Animatable) {
                // Stopping is posted to the main thread, while hiding the drawable and detaching
                // its callback happen on the calling thread.
                Threads.postToMain(new StopDrawableTask(this, drawable));
            }

            if (Supports.installed(Supports.PF_GIF_DRAWABLE) && drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).recycle();
            } else if (Supports.installed(Supports.PF_LOTTIE) && drawable instanceof LottieDrawable) {
                LottieDrawable lottieDrawable = (LottieDrawable) drawable;
                lottieDrawable.removeAllAnimatorListeners();
                lottieDrawable.removeAllUpdateListeners();
                lottieDrawable.clearComposition();
            }
        }

        this.locked.set(false);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the size in MiB with two decimals, followed by the key; e.g. 1048576 bytes gives
        // "1.00, key".
        return String.format(Locale.PRC, "%.2f, %s", this.byteSize / (1.F * (1 << 10) * (1 << 10)), this.key);
    }
}
