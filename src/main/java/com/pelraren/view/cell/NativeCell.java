/*
 * Wraps an Android View so it can sit in the cell tree. When the cell is attached to a scene, the
 * view is added to the platform of the scene's PlatformRender and listeners are hooked into its
 * view tree; detaching undoes both in reverse order. Each layoutAt posts a runnable to the view.
 * renderChildren draws the view onto the canvas at the cell's content origin instead of rendering
 * child cells.
 */
package com.pelraren.view.cell;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * <p>兼容Android原生View的元素</p>
 *
 */
public class NativeCell extends Cell {
    /**
     * Forwards every surface callback to the wrapped listener and, after each frame update, asks
     * the render captured at wrap time to resync.
     */
    static final class SurfaceListenerWrapper implements TextureView.SurfaceTextureListener {
        private final TextureView.SurfaceTextureListener delegate;
        private final IRender render;

        SurfaceListenerWrapper(TextureView.SurfaceTextureListener delegate, IRender stage) {
            this.delegate = delegate;
            this.render = stage;
        }

        @Override
        public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            delegate.onSurfaceTextureAvailable(surface, width, height);
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return delegate.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            delegate.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
            delegate.onSurfaceTextureUpdated(surface);
            if (null != render)
                render.reSync();
        }
    }

    /**
     * One listener instance is shared by every ViewGroup in the wrapped tree.
     */
    private final ViewGroup.OnHierarchyChangeListener hierarchyListener = new HierarchyListener(this);
    private final Runnable postRunnable = new LayoutRunnable(this);

    public NativeCell(final View view) {
        if (view == null) {
            throw new NullPointerException("can't set empty contentView");
        }
        this.contentView = view;
    }

    /**
     * Walks the view tree depth first. A TextureView that has a listener gets it wrapped once; an
     * existing wrapper is left alone, and a TextureView with no listener is untouched. Each
     * ViewGroup gets hierarchyListener before its children are visited.
     */
    void attachListeners(View view) {
        if (view instanceof TextureView) {
            final TextureView texture = (TextureView) view;
            final TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
            if (null != listener && !(listener instanceof SurfaceListenerWrapper))
                texture.setSurfaceTextureListener(new SurfaceListenerWrapper(listener, getRender()));
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            group.setOnHierarchyChangeListener(hierarchyListener);
            for (int i = 0, s = group.getChildCount(); i < s; i++) {
                attachListeners(group.getChildAt(i));
            }
        }
    }

    /**
     * Reverses attachListeners: wrappers are swapped back for their delegates and the hierarchy
     * listeners on ViewGroups are cleared.
     */
    void detachListeners(View view) {
        if (view instanceof TextureView) {
            final TextureView texture = (TextureView) view;
            final TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
            if (listener instanceof SurfaceListenerWrapper) {
                texture.setSurfaceTextureListener(((SurfaceListenerWrapper) listener).delegate);
            }
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            group.setOnHierarchyChangeListener(null);
            for (int i = 0, s = group.getChildCount(); i < s; i++) {
                detachListeners(group.getChildAt(i));
            }
        }
    }

    protected View contentView;

    @Override
    final void layoutAt(float x, float y, int width, int height, boolean temp) {
        super.layoutAt(x, y, width, height, temp);
        // View.post queues postRunnable on the view's UI thread, so it runs after this layout call
        // returns.
        contentView.post(postRunnable);
    }

    @Override
    final void attachToScene(final Scene scene) {
        super.attachToScene(scene);

        final IRender render = scene.getRender();
        // The cast requires the scene's render to be a PlatformRender; any other render type
        // throws ClassCastException here.
        if (null != render)
            ((PlatformRender) render).getPlatform().addView(contentView);
        attachListeners(contentView);
    }

    @Override
    final void applyJson(JSONObject jsonObject) {
        super.applyJson(jsonObject);

        // Replaces the view given to the constructor with one inflated, without a parent, from the
        // resource named by "view".
        contentView = View.inflate(Supports.getContext(),
                Supports.convertResId(jsonObject.optString("view")), null);
    }

    @Override
    final void detachScene(final Cell parent) {
        // Listeners are removed and the view is taken off the platform before the base detach
        // runs.
        detachListeners(contentView);
        final IRender render = scene.getRender();
        if (null != render)
            ((PlatformRender) render).getPlatform().removeView(contentView);
        super.detachScene(parent);
    }

    @Override
    final boolean renderChildren(long timeStamp, CanvasProxy canvas, float scrollX, float offsetY, float offsetX, float offsetX2, SparseArray<PlatformRender.PendingTask> callbacks, int index) {
        if (null == canvas)
            return false;
        if (GlobalConfig.RTOL) { // 从右到左
            // Mirrors the drawing around the center of the padded content area; for screenLeft 0,
            // screenRight 200 and 10 padding on each side, the x center is 100.
            Component.flipAround(canvas, (screenLeft + paddingLeftPx + screenRight - paddingRightPx) / 2f, (screenTop + paddingTopPx + screenBottom - paddingBottomPx) / 2f);
        }

        canvas.save();
        canvas.translate(screenLeft + paddingLeftPx, screenTop + paddingTopPx);
        canvas.drawView(contentView);
        canvas.restore();

        // This second restore runs only when the flip is on, pairing it with the flipAround call
        // above.
        if (GlobalConfig.RTOL) {
            canvas.restore();
        }

        // Always false, whatever was drawn.
        return false;
    }

    public final View getContentView() {
        return contentView;
    }
}
