/*
 * SurfaceView that paints one frame at a time into its surface through PlatformRender.drawFrame,
 * with surfaceReady and paused read and written under surfaceLock so surface callbacks and window
 * events cannot change them during a draw. Attaching to a window starts a new RenderThread from
 * the renderer, interrupting any previous one, and detaching interrupts it. Surface creation and
 * size changes call reSync so drawing resumes.
 */
package com.pelraren.view.cell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 基于 SurfaceView 的渲染表面，由独立的渲染线程驱动绘制。
 */
final class RenderSurface extends SurfaceView implements SurfaceHolder.Callback {
    private final Object surfaceLock = new Object();
    private final PlatformRender renderer;
    private final AlphaCanvasProxy canvasWrapper = new AlphaCanvasProxy();
    /**
     * 帧绘制循环线程
     */
    PlatformRender.RenderThread renderThread;
    /**
     * surface 就绪状态标记位
     */
    private volatile boolean surfaceReady = false;
    /**
     * 挂起状态标记位，挂起时不进行绘制
     */
    private volatile boolean paused = true;
    /**
     * 是否置顶并使用透明像素格式
     */
    private boolean translucent = false;

    RenderSurface(Context context, PlatformRender renderer) {
        super(context);
        this.renderer = renderer;
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        // Registering itself makes the surfaceCreated, surfaceChanged and surfaceDestroyed
        // callbacks below arrive.
        this.getHolder().addCallback(this);
    }

    final void resume() {
        synchronized (surfaceLock) {
            paused = false;
        }
    }

    final void setTranslucent(boolean on) {

        // An unchanged value returns early, so the z-order and holder format are not reset on
        // repeated calls.
        if (on == translucent) return;
        translucent = on;

        if (translucent) {
            setZOrderOnTop(true);
            this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        } else {
            setZOrderOnTop(false);
            this.getHolder().setFormat(PixelFormat.OPAQUE);
        }
    }

    /**
     * Flag 32 skips the frame and requests none; flag 1 advances the scenes without touching the
     * surface; otherwise a hardware canvas is locked only while the surface is ready and not
     * paused, then cleared, drawn and posted.
     */
    final boolean drawFrame(long time) {
        boolean shouldRun = false;
        // 标记位 32：跳过绘制；标记位 1：无画布绘制
        if (renderer.hasFlag(32)) {
            return false;
        } else if (renderer.hasFlag(1)) {
            shouldRun = renderer.drawFrame(null, time);
        } else {
            // Drawing holds surfaceLock, so surfaceDestroyed waits until a frame in progress has
            // been posted.
            synchronized (surfaceLock) {
                if (surfaceReady && !paused) {
                    Surface surface = getHolder().getSurface();
                    Canvas canvas = surface.lockHardwareCanvas();
                    // A null canvas skips the frame and leaves shouldRun false.
                    if (null != canvas) {
                        canvasWrapper.bind(canvas);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        shouldRun = renderer.drawFrame(canvasWrapper, time);

                        FpsOverlay.drawDebugOverlay(canvasWrapper);

                        surface.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
        return shouldRun;
    }

    final void pause() {
        synchronized (surfaceLock) {
            paused = true;
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Readiness stays false until surfaceCreated reports a valid surface, while attaching also
        // lifts the pause.
        synchronized (surfaceLock) {
            surfaceReady = false;
            paused = false;
        }
        super.onAttachedToWindow();
        // The old loop thread is told to stop before its replacement starts.
        if (null != renderThread) {
            renderThread.interrupt();
        }
        renderThread = renderer.new RenderThread();
        renderThread.start();
    }

    @Override
    protected final void onDetachedFromWindow() {
        synchronized (surfaceLock) {
            surfaceReady = false;
            paused = true;
        }
        super.onDetachedFromWindow();
        if (null != renderThread) {
            renderThread.interrupt();
            renderThread = null;
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change only wakes the loop; the new size is not read here.
        renderer.reSync();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // 与绘制过程同步更新 surface 状态
        synchronized (surfaceLock) {
            // Ready only if the holder's surface is valid when created.
            surfaceReady = holder.getSurface().isValid();
        }

        renderer.reSync();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (surfaceLock) {
            surfaceReady = false;
        }
    }
}
