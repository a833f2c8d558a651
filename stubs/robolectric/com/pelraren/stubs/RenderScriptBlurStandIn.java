package com.pelraren.stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for RenderScript's intrinsic blur, whose native runtime this host lacks. Robolectric
 * shadows of the calls the music screen makes (a context, bitmap allocations, ScriptIntrinsicBlur);
 * the blur itself is done in Java: three box-blur passes of the given radius, which approach a
 * Gaussian.
 */
public final class RenderScriptBlurStandIn {
    private RenderScriptBlurStandIn() {
    }

    @Implements(RenderScript.class)
    public static class ShadowRenderScript {
        @Implementation
        protected static RenderScript create(Context context) {
            // the runtime hooks the constructors report native memory to: a harmless static method
            java.lang.reflect.Method noop = ReflectionHelpers.callStaticMethod(StandInHooks.class, "method");
            ReflectionHelpers.setStaticField(RenderScript.class, "sRuntime", new Object());
            ReflectionHelpers.setStaticField(RenderScript.class, "registerNativeAllocation", noop);
            ReflectionHelpers.setStaticField(RenderScript.class, "registerNativeFree", noop);
            RenderScript rs = ReflectionHelpers.callConstructor(RenderScript.class, ClassParameter.from(Context.class, context));
            ReflectionHelpers.setField(rs, "mContext", 1L);
            return rs;
        }

        /**
         * Does nothing, while the real destroy tears down the context; later calls still work
         * here.
         */
        @Implementation
        protected void destroy() {
        }

        /**
         * Never throws, while the real validate rejects calls on a destroyed context.
         */
        @Implementation
        protected void validate() {
        }
    }

    @Implements(Element.class)
    public static class ShadowElement {
        @Implementation
        protected static Element U8_4(RenderScript rs) {
            return ReflectionHelpers.callConstructor(Element.class, ClassParameter.from(long.class, 1L),
                    ClassParameter.from(RenderScript.class, rs));
        }
    }

    @Implements(Allocation.class)
    public static class ShadowAllocation {
        private Bitmap bitmap;

        @RealObject
        private Allocation real;

        private static Allocation of(RenderScript rs, Bitmap bitmap, int usage) {
            Type type = ReflectionHelpers.callConstructor(Type.class, ClassParameter.from(long.class, 1L),
                    ClassParameter.from(RenderScript.class, rs));
            ReflectionHelpers.setField(type, "mDimX", bitmap.getWidth());
            ReflectionHelpers.setField(type, "mDimY", bitmap.getHeight());
            Allocation allocation = ReflectionHelpers.callConstructor(Allocation.class, ClassParameter.from(long.class, 1L),
                    ClassParameter.from(RenderScript.class, rs), ClassParameter.from(Type.class, null),
                    ClassParameter.from(int.class, usage));
            ReflectionHelpers.setField(allocation, "mType", type);
            ((ShadowAllocation) Shadow.extract(allocation)).bitmap = bitmap;
            return allocation;
        }

        @Implementation
        protected static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, Allocation.MipmapControl mips, int usage) {
            // The mips argument is ignored.
            return of(rs, bitmap.copy(Bitmap.Config.ARGB_8888, true), usage);
        }

        @Implementation
        protected static Allocation createTyped(RenderScript rs, Type type) {
            return of(rs, Bitmap.createBitmap(type.getX(), type.getY(), Bitmap.Config.ARGB_8888), Allocation.USAGE_SCRIPT);
        }

        @Implementation
        protected void copyTo(Bitmap target) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            target.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Implementation
        protected void destroy() {
        }
    }

    @Implements(ScriptIntrinsicBlur.class)
    public static class ShadowScriptIntrinsicBlur {
        private float radius = 5;
        private Allocation input;

        /**
         * The element is ignored, while the real create accepts only U8 or U8_4 elements.
         */
        @Implementation
        protected static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
            return ReflectionHelpers.callConstructor(ScriptIntrinsicBlur.class, ClassParameter.from(long.class, 1L),
                    ClassParameter.from(RenderScript.class, rs));
        }

        @Implementation
        protected void setRadius(float radius) {
            // Any radius is kept, while the real setRadius throws for values outside 0 < r <= 25.
            this.radius = radius;
        }

        @Implementation
        protected void setInput(Allocation input) {
            this.input = input;
        }

        @Implementation
        protected void forEach(Allocation output) {
            Bitmap in = ((ShadowAllocation) Shadow.extract(input)).bitmap;
            int w = in.getWidth();
            int h = in.getHeight();
            int[] pixels = new int[w * h];
            in.getPixels(pixels, 0, w, 0, 0, w, h);
            // Not the real Gaussian: three horizontal and vertical box passes of radius
            // round(radius / 3), at least 1. The default 5 gives r = 2, so each pass averages 5
            // pixels.
            int r = Math.max(1, Math.round(radius / 3));
            for (int pass = 0; pass < 3; pass++) {
                pixels = boxBlur(pixels, w, h, r, true);
                pixels = boxBlur(pixels, w, h, r, false);
            }
            ((ShadowAllocation) Shadow.extract(output)).bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /** Each channel averaged over 2r+1 pixels along rows or columns, clamped at the edges. */
        private static int[] boxBlur(int[] src, int w, int h, int r, boolean rows) {
            int[] dst = new int[src.length];
            int lines = rows ? h : w;
            int length = rows ? w : h;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, red = 0, g = 0, b = 0;
                    for (int k = -r; k <= r; k++) {
                        int j = Math.min(length - 1, Math.max(0, i + k));
                        int p = src[rows ? line * w + j : j * w + line];
                        a += p >>> 24;
                        red += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                    }
                    int n = 2 * r + 1;
                    dst[rows ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            return dst;
        }
    }

    /** Holds the do-nothing hook for the runtime's native-memory accounting. */
    public static final class StandInHooks {
        private StandInHooks() {
        }

        public static java.lang.reflect.Method method() throws NoSuchMethodException {
            return StandInHooks.class.getMethod("account", int.class);
        }

        public static void account(int size) {
        }
    }
}
