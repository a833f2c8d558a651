/*
 * Draws a voice indicator of 17 rounded bars whose spread, heights and vertical lifts depend on
 * one of four states. setState switches the state and starts a WaveAnimator that moves
 * animatedLevel, which scales the bars' horizontal spread, toward 0, 1 or 1.3. setVoice rebuilds
 * the recording amplitudes from a level. Each onDraw first lets BarUpdater step every bar's height
 * and lift a little toward the current state's targets, then paints the bars around the center of
 * the given rect.
 */
package com.pelraren.view.cell.component;

import android.graphics.Paint;
import android.view.animation.OvershootInterpolator;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.action.Animator;

/**
 * 语音控件
 */
public final class VoiceComponent extends Component {
    /** 波形: 无声 */
    public static final int STATE_IDLE = 0;
    /** 波形: 等待收音 */
    public static final int STATE_WAITING = 1;
    /** 波形: 正在收音 */
    public static final int STATE_RECORDING = 2;
    /** 等待结果 */
    public static final int STATE_LOADING = 3;

    /**
     * Shared by all instances: signs alternate between +5 and -5, and the two amplitude tables are
     * built once below, with the recording table later rewritten by setVoice.
     */
    private static final int[] signs = new int[17];
    private static final int[] waitingAmplitudes = new int[17];
    private static final int[] recordingAmplitudes = new int[17];

    static {
        int sign = 1;
        for (int i = 0; i < 17; ++i) {
            // o walks one full sine period over the 17 bars. For bar 0 the recording value is
            // |(int)(22.8 * sin(-pi/2 - 0.05))| = 22, and the waiting value is 0.
            double o = i * ((Math.PI * 2) / 17);
            waitingAmplitudes[i] = Math.abs((int) (7.6F * Math.sin((o - 0.05F))));
            recordingAmplitudes[i] = Math.abs((int) (22.8F * Math.sin((o - Math.PI / 2) - 0.05F)));
            signs[i] = sign * 5;
            sign = -sign;
        }
    }


    private Animator animator = null;
    private final Paint paint = new Paint();
    private final BarUpdater barUpdater = new BarUpdater();
    private final int[] colors = new int[17];
    private final int[] xOffsets = new int[17];
    private final int[] barHeights = new int[17];
    /**
     * Lifts extend a bar above and below its capsule only when positive; animatedLevel scales
     * xOffsets.
     */
    private final float[] barLifts = new float[17];
    private final int[] targetAmplitudes = new int[17];
    private float animatedLevel = 0;
    private int state = STATE_IDLE;

    public VoiceComponent() {
        this(null);
    }

    public VoiceComponent(String name) {
        super(name);
        init();
    }

    public final int getState() {
        return this.state;
    }

    protected final void init() {
        this.paint.setAntiAlias(true);

        for (int i = 0; i < 17; ++i) {
            // Before scaling, bars sit 14 px apart from -112 to 112, and all heights start at 6.
            // Colors are opaque and run from red 86, green 224, blue 253 at bar 0 to 198, 240, 93
            // at bar 16.
            this.xOffsets[i] = (i - 8) * 14;
            this.barHeights[i] = 6;
            this.colors[i] = (255 << 24) | ((86 + 7 * i) << 16) | ((224 + i) << 8) | (253 - 10 * i);
        }
    }

    @Override
    public final boolean onDraw(long frameTime, CanvasProxy canvas,
                                float left, float top, float right, float bottom) {
        this.barUpdater.advance();

        float centerY = (top + bottom) * 0.5F;
        float centerX = (left + right) * 0.5F;

        for (int i = 0; i < 17; ++i) {
            this.paint.setColor(this.colors[i]);

            // At animatedLevel 0 every bar sits at centerX; at 1.3 the outer bars sit about 146 px
            // from it.
            int xOffset = (int) (this.xOffsets[i] * this.animatedLevel + centerX);
            float y = Math.max(0, this.barLifts[i]);
            int barHeight = this.barHeights[i];

            // Each bar is a capsule with half-width barHeight, half-height barHeight plus the
            // positive lift, and corner radius barHeight.
            canvas.drawRoundRect(xOffset - barHeight, centerY - barHeight - y, xOffset + barHeight, centerY + barHeight + y, barHeight, barHeight, this.paint);
        }

        return true;
    }

    /**
     * 设置状态
     * @param state 状态
     */
    public final synchronized void setState(int state) {
        if (this.state == state) {
            return;
        }

        // Any running wave animation is cancelled before a new one starts, so only one moves
        // animatedLevel at a time.
        if (null != this.animator) {
            this.animator.cancel(false);
        }

        if (STATE_IDLE == state) {
            new WaveAnimator(-this.animatedLevel).start(this.owner);
        } else if (STATE_WAITING == state) {
            // With no attached owner there is nothing to animate on, so the level jumps straight
            // to its target.
            if (null == this.owner || !this.owner.isAttached()) {
                this.animatedLevel = 1;
            } else if (1 != this.animatedLevel) {
                new WaveAnimator(1 - this.animatedLevel).start(this.owner);
            }
            // Waiting and recording copy their amplitude table into targetAmplitudes; idle and
            // loading leave targetAmplitudes as it was.
            System.arraycopy(waitingAmplitudes, 0, this.targetAmplitudes, 0, 17);
        } else if (STATE_RECORDING == state) {
            if (null == this.owner || !this.owner.isAttached()) {
                this.animatedLevel = 1;
            } else if (1 != this.animatedLevel) {
                new WaveAnimator(1 - this.animatedLevel).start(this.owner);
            }
            System.arraycopy(recordingAmplitudes, 0, this.targetAmplitudes, 0, 17);
        } else if (STATE_LOADING == state) {
            if (null == this.owner || !this.owner.isAttached()) {
                this.animatedLevel = 1.3F;
            } else if (1.3F != this.animatedLevel) {
                new WaveAnimator(1.3F - this.animatedLevel).start(this.owner);
            }
        } else {
            // An unknown state throws before this.state changes.
            throw new IllegalArgumentException("'state' not support, " + state);
        }

        this.state = state;
    }

    /**
     * 设置麦克风的音量
     * @param db 音量
     */
    public final void setVoice(float db) {
        // The static table changes, and targetAmplitudes follows it at once while in
        // STATE_RECORDING. With db 1, bar 0 gets 37.
        for (int i = 0; i < 17; ++i) {
            // db 0 sets every amplitude to 0; a negative db gives the same magnitudes as a
            // positive one because of abs.
            double o = i * ((Math.PI * 2) / 17);
            recordingAmplitudes[i] = Math.abs((int) (20 * 1.9F * db * Math.sin(o - Math.PI / 2 - 0.05F)));
        }
        if (STATE_RECORDING == this.state) {
            System.arraycopy(recordingAmplitudes, 0, this.targetAmplitudes, 0, 17);
        }
    }


    /** 波形变化器 */
    final class BarUpdater {
        /** 加载动画的移动位置 */
        private int step;

        /**
         * Called once per frame from onDraw. Each branch moves values by a bounded step, so the
         * bars ease toward their targets instead of jumping.
         */
        final void advance() {
            if (STATE_IDLE == state) {
                float velocity;

                // Idle: heights head for 6 and lifts for 0. A gap above 8 closes by one eighth per
                // frame, otherwise by 1 for heights or 0.5 for lifts. The += on an int truncates
                // the float step, e.g. height 20 gets 20 + (-14/8) = 18.25, stored as 18.
                int targetHeight = 3 << 1;
                for (int i = 0; i < 17; ++i) {
                    if (targetHeight != barHeights[i]) {
                        int distance = targetHeight - barHeights[i];
                        float absDistance = distance < 0 ? -distance : distance;

                        if ((velocity = 0 == distance ? 0 : absDistance > 8 ? distance / 8.F : distance < 0 ? -1F : 1F) == 0) {
                            barHeights[i] = targetHeight;
                        } else {
                            barHeights[i] += velocity;
                        }
                    }

                    if (0 != barLifts[i]) {
                        float absDistance = barLifts[i] < 0 ? -barLifts[i] : barLifts[i];
                        velocity = 0 == barLifts[i] ? 0 : absDistance > 8 ? -barLifts[i] / 8.F : barLifts[i] < 0 ? 0.5F : -0.5F;
                        barLifts[i] += velocity;
                    }
                }
            } else if (STATE_LOADING == state) {
                // Java % keeps the sign, so step stays in (-448, 0] and moves 6 to the left each
                // frame; e.g. -444 becomes -2.
                this.step = (this.step - 6) % 448;

                for (int i = 0; i < 17; ++i) {
                    // The highlight sits at xOffset = -112 - step. A bar within about 63 px of it
                    // gets an amplitude above 0, so heights range from 6 to 8; e.g. distance 0
                    // gives (int)(0.4*6 + 6) = 8.
                    int distance = xOffsets[i] + this.step + 112;
                    float amplitude = distance * distance * -0.0001F + 0.4F;
                    barHeights[i] = (int) ((amplitude < 0 ? 0 : amplitude) * (3 << 1) + (3 << 1));

                    if (0 != barLifts[i]) {
                        float absDistance = barLifts[i] < 0 ? -barLifts[i] : barLifts[i];
                        float velocity = 0 == barLifts[i] ? 0 : absDistance > 8 ? -barLifts[i] / 8.F : barLifts[i] < 0 ? 0.5F : -0.5F;
                        barLifts[i] += velocity;
                    }
                }
            } else {
                for (int i = 0; i < 17; ++i) {
                    // Waiting or recording: targetHeight here is the gap from the lift to
                    // targetAmplitude plus the bar's sign. When the gap reaches 0 the sign flips,
                    // so the lift swings between amplitude+5 and amplitude-5. E.g. amplitude 22,
                    // sign +5 and lift 0 give a gap of 27, so lift += 3.375.
                    int targetHeight = targetAmplitudes[i] + signs[i] - (int) barLifts[i];
                    float velocity;
                    if (0 == targetHeight) {
                        signs[i] = -signs[i];
                    } else {
                        float absDistance = targetHeight < 0 ? -targetHeight : targetHeight;
                        velocity = 0 == targetHeight ? 0 : absDistance > 8 ? targetHeight / 8.F : targetHeight < 0 ? -0.5F : 0.5F;
                        barLifts[i] += velocity;
                    }


                    // In these states heights ease toward 3, using 0.5 steps once within 8.
                    targetHeight = 3;
                    if (targetHeight != barHeights[i]) {
                        int distance = targetHeight - barHeights[i];
                        float absDistance = distance < 0 ? -distance : distance;

                        if ((velocity = 0 == distance ? 0 : absDistance > 8 ? distance / 8.F : distance < 0 ? -0.5F : 0.5F) == 0) {
                            barHeights[i] = targetHeight;
                        } else {
                            barHeights[i] += velocity;
                        }
                    }
                }
            }
        }
    }

    /** 声波移动动画 */
    final class WaveAnimator extends Animator {
        /**
         * target is the change to apply to animatedLevel, not an absolute level.
         */
        final float target;
        float lastValue;

        WaveAnimator(float targetLevel) {
            // Registers itself as the current animator so the next setState can cancel it.
            VoiceComponent.this.animator = this;

            this.target = targetLevel;
            this.interpolator(new OvershootInterpolator(4));
            this.duration(500);
        }

        @Override
        protected final void onUpdate(Cell cell, float interpolation) {
            float newValue = this.target * this.getProgress();
            // Adds only the change since the last update, so after progress p animatedLevel has
            // moved by target*p from where it started, whatever else changed it in the meantime.
            animatedLevel += (newValue - this.lastValue);
            this.lastValue = newValue;
        }
    }
}
