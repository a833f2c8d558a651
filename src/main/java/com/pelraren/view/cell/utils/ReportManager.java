/*
 * Static hub that forwards frame timings, image load results and cell click, focus and visibility
 * events to collectors installed by setters; each _do and _on method does nothing while its
 * collector is null. FrameCollector4Li sums frames and time between pauses and, on a pause with
 * enough frames, reports fps and dropped frames to an Action.
 */
package com.pelraren.view.cell.utils;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.IRender;

import java.util.Objects;

public final class ReportManager {
    /**
     * Shared static state; passing null to a setter turns that report stream off.
     */
    private static FrameCollector frameCollector;
    private static ImageLoadListener imageListener;
    private static CellEventCollector cellEventCollector;

    /**
     * Throwing here stops instances of this static-only class, even through reflection.
     */
    private ReportManager() {
        throw new IllegalAccessError();
    }

    public static void _doFrame(IRender render, float frameMillis) {
        if (frameCollector != null)
            frameCollector.doFrame(render, frameMillis);
    }

    public static void _doFramePause(IRender render) {
        if (frameCollector != null)
            frameCollector.onPause(render);
    }

    public static void _doImageError(String url, long duration, Throwable error) {
        if (imageListener != null)
            imageListener.onError(url, duration, error);
    }

    public static void _doImageSuccess(String url, long duration, long size) {
        if (imageListener != null)
            imageListener.onSuccess(url, duration, size);
    }

    /**
     * A click has no state to report, so value is always false.
     */
    public static void _onClick(Cell cell) {
        if (cellEventCollector != null)
            cellEventCollector.onHandle(cell, CellEventCollector.EVENT_TYPE_CLICK, false);
    }

    public static void _onFocusChanged(Cell cell, boolean focused) {
        if (cellEventCollector != null)
            cellEventCollector.onHandle(cell, CellEventCollector.EVENT_TYPE_FOCUS_CHANGED, focused);
    }

    public static void _onVisibleChanged(Cell cell, boolean visible) {
        if (cellEventCollector != null)
            cellEventCollector.onHandle(cell, CellEventCollector.EVENT_TYPE_VISIBLE_CHANGED, visible);
    }

    public static CellEventCollector getCellEventCollector() {
        return cellEventCollector;
    }

    public static FrameCollector getFrameCollector() {
        return frameCollector;
    }

    public static ImageLoadListener getImageListener() {
        return imageListener;
    }

    public static void setCellEventCollector(CellEventCollector collector) {
        cellEventCollector = collector;
    }

    public static void setFrameCollector(FrameCollector collector) {
        frameCollector = collector;
    }

    public static void setImageLoadListener(ImageLoadListener listener) {
        imageListener = listener;
    }

    public interface CellEventCollector {
        int EVENT_TYPE_CLICK = 3;
        int EVENT_TYPE_FOCUS_CHANGED = 2;
        int EVENT_TYPE_VISIBLE_CHANGED = 1;

        void onHandle(Cell cell, int type, boolean value);
    }

    public static final class FrameCollector4Li implements FrameCollector {
        private int frameCount;
        private long frameNanos;
        private final Action action;

        /**
         * A null action fails here rather than at the first report.
         */
        public FrameCollector4Li(Action action) {
            this.action = Objects.requireNonNull(action);
        }

        @Override
        public final void doFrame(IRender render, float frameMillis) {
            ++this.frameCount;
            // Milliseconds are scaled to nanoseconds, e.g. 16.6 ms adds 16,600,000.
            this.frameNanos = (long) ((float) this.frameNanos + frameMillis * 1000000.0F);
        }

        @Override
        public final void onPause(IRender render) {
            int count = this.frameCount;
            long frameNanos = this.frameNanos;
            // With 20 or fewer frames nothing is reported or reset, so counts keep building across
            // pauses.
            if (count > 20) {
                if (0L != frameNanos) {
                    // Number of frames that would have fit into the measured time at the nominal interval.
                    int expectedFrames = (int) (frameNanos / GlobalConfig.FRAME_INTERVAL_NANOS);
                    // Clamped at 0 when more frames ran than the measured time would predict at
                    // the nominal interval.
                    int droppedFrames = Math.max(0, expectedFrames - count);
                    // fps is frames over seconds, e.g. 30 frames in 600,000,000 ns give 30 / 0.6 =
                    // 50.
                    this.action.call(render, (float) count / ((float) frameNanos * 1.0E-9F), droppedFrames, count, expectedFrames);
                }
                // Counters are reset after any pause with more than 20 frames, even when
                // frameNanos was 0 and nothing was reported.
                this.frameCount = 0;
                this.frameNanos = 0L;
            }
        }

        /**
         * Receives the render, fps, dropped frames, counted frames and expected frames from
         * onPause.
         */
        public interface Action {
            void call(IRender render, float fps, int droppedFrames, int frames, int expectedFrames);
        }
    }

    public interface FrameCollector {
        void doFrame(IRender render, float frameMillis);

        void onPause(IRender render);
    }

    public interface ImageLoadListener {
        void onError(String url, long duration, Throwable error);

        void onSuccess(String url, long duration, long size);
    }
}
