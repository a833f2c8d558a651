package com.pelraren.view.cell.action;

import android.view.animation.Interpolator;

import com.pelraren.view.cell.Action;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.GlobalConfig;

/** An Action which can be interrupted in execution. */
public abstract class Animator extends Action {

  public static final Animator EMPTY = new NoOpAnimator();

  /** run forever */
  public static final int DURATION_FOREVER = -1;
  /** run once, immediately */
  public static final int DURATION_ONCE = 0;
  /** 100ms */
  public static final int DURATION_FAST0 = 100;
  /** 200ms */
  public static final int DURATION_FAST = 200;
  /** 300ms */
  public static final int DURATION_NORMAL = 300;
  /** 500ms */
  public static final int DURATION_SLOW = 500;
  /** 800ms */
  public static final int DURATION_SLOW1 = 800;
  /** 1000ms */
  public static final int DURATION_SLOW2 = 1000;

  /**
   * Sentinel (32767) meaning "use the cell's current value when the animation starts"; subclasses
   * compare their from/to fields against it.
   */
  public static final int VALUE_HOLDER_CURRENT = 0x7FFF;

  protected static final int CANCEL_IDLE = 0;
  protected static final int CANCEL_CALL_STOP = 1;
  /** cancel without call stop method */
  protected static final int CANCEL_NO_STOP = 2;

  /**
   * -1 means no delay; only positive values enter the delay phase in update.
   */
  protected int delay = -1;
  protected int duration = (int) (DURATION_NORMAL * GlobalConfig.ANIMATION_SPEED_RATE);
  protected Interpolator interpolator;

  protected float cost;
  /**
   * volatile so a cancel() from another thread is seen by the next update.
   */
  protected volatile int cancelFlag = CANCEL_IDLE;

  private volatile boolean playing;

  protected Animator() {
  }

  public void cancel(boolean callStop) {
    cancelFlag = callStop ? CANCEL_CALL_STOP : CANCEL_NO_STOP;
  }

  public Animator delay(int delay) {
    // Only positive delays are scaled; zero and negative values are kept as given.
    this.delay = delay > 0 ? Math.max(0, (int) (delay * GlobalConfig.ANIMATION_SPEED_RATE)) : delay;
    return this;
  }

  public Animator duration(int duration) {
    // Positive durations are scaled but kept at least 1: a rate of 0.5 on 1 gives 1, not 0, which
    // would mean DURATION_ONCE. Zero and negatives pass unscaled.
    this.duration = duration > 0 ? Math.max(1, (int) (duration * GlobalConfig.ANIMATION_SPEED_RATE)) : duration;
    return this;
  }

  /**
   * On the finite-duration path update clamps cost to duration, so this is 0..1 before the
   * interpolator.
   */
  protected float getProgress() {
    float progress = cost / duration;
    if (null == interpolator) {
      return progress;
    } else {
      return interpolator.getInterpolation(progress);
    }
  }

  /**
   * Returns {@code true} once {@link #cancel(boolean)} has been called.
   */
  public boolean isCanceled() {
    return CANCEL_IDLE != cancelFlag;
  }

  public boolean isPlaying() {
    return playing;
  }

  /** called when run this time and first frame has not yet drawn */
  protected void onStart(Cell v) {
  }

  /**
   * called when stop this time or run once and first frame has not yet drawn or will not {@link #onUpdate(Cell, float)}
   * because its duration time <= 0
   */
  protected void onStop(Cell v) {
  }

  protected abstract void onUpdate(Cell v, float dtSecond);

  @Override
  public void run() {
    // Clearing playing makes the next update call onStart again; cost and cancel state restart.
    cost = 0;
    cancelFlag = CANCEL_IDLE;
    playing = false;
  }

  public Animator interpolator(Interpolator interpolator) {
    this.interpolator = interpolator;
    return this;
  }

  /**
   * @param dtSecond >=0 The time shift from the last frame.
   * @return true if the action has finished or been canceled, false if running.
   */
  @Override
  protected boolean update(Cell v, float dtSecond) {
    if (delay > 0) {
      this.cost += dtSecond;

      // A cancel during the delay ends the animator without onStart ever being called.
      if (CANCEL_IDLE != cancelFlag) {
        if (CANCEL_CALL_STOP == cancelFlag) {
          onStop(v);
        }
        return true;
      } else if (cost > delay) {
        // The delay is consumed once; cost restarts at 0 so progress counts from the end of the
        // delay.
        this.delay = -1;
        cost = 0;
      } else {
        return false;
      }
    }
    if (!playing) {
      if (duration < 0 && DURATION_FOREVER != duration)
        throw new IllegalStateException("animation duration value not support");
      playing = true;
      onStart(v);
    }

    // onStart and onStop run in the same frame with no onUpdate in between.
    if (DURATION_ONCE == duration) {
      onStop(v);
      return true;
    }
    if (DURATION_FOREVER == duration) {
      cost += dtSecond;
      onUpdate(v, dtSecond);
      // The cancel check comes after onUpdate, so a canceled forever animator still gets one more
      // update.
      if (CANCEL_IDLE != cancelFlag) {
        if (CANCEL_CALL_STOP == cancelFlag) {
          onStop(v);
        }
        return true;
      }
      return false;
    }
    if (duration <= 0)
      throw new RuntimeException("duration should be more than zero");
    if ((CANCEL_IDLE == cancelFlag) && (cost < duration)) {
      final float lastCost = cost;
      // Cost is clamped so the last onUpdate sees progress exactly 1 with a trimmed step; e.g.
      // duration 300, cost 290, dt 16 gives cost 300 and dt 10.
      cost = Math.min(lastCost + dtSecond, duration);
      dtSecond = cost - lastCost;
      if (dtSecond > 0)
        onUpdate(v, dtSecond);
      return false;
    }
    // Reached one update after cost hits duration, or on cancel; CANCEL_NO_STOP skips onStop.
    if (CANCEL_NO_STOP != cancelFlag) {
      onStop(v);
    }
    return true;
  }

}
