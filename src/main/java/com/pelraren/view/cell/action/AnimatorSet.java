/*
 * Runs a group of child animators side by side as one animator. Delay, duration and interpolator
 * calls pass straight to every child rather than being stored on the set. Each frame, update
 * advances only the children that have not finished, recording finished ones in done. Call run
 * before reuse so that done is cleared and every child restarts.
 */
package com.pelraren.view.cell.action;

import android.view.animation.Interpolator;

import com.pelraren.view.cell.Cell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An Animator which runs other animators concurrently.
 * <p>
 * The set finishes when all animators are finished.
 */
public class AnimatorSet extends Animator {

  public AnimatorSet(List<Animator> animators) {
    this.animators = new ArrayList<Animator>(animators.size());
    this.animators.addAll(animators);
  }

  public AnimatorSet(Animator... animators) {
    // Arrays.asList wraps the given array, so the list has a fixed size and writes through to the
    // array, while the list constructor copies its input.
    this.animators = Arrays.asList(animators);
  }

  private final List<Animator> animators;

  /**
   * Children whose update has returned true. Run empties it, and until then those children are
   * skipped.
   */
  private final List<Animator> done = new ArrayList<Animator>();

  @Override
  public void cancel(boolean callStop) {
    for (final Animator animator : animators) {
      animator.cancel(callStop);
    }
    super.cancel(callStop);
  }

  @Override
  public AnimatorSet delay(int delay) {
    for (final Animator animator : animators) {
      animator.delay(delay);
    }
    return this;
  }

  @Override
  public AnimatorSet duration(int duration) {
    for (final Animator animator : animators) {
      animator.duration(duration);
    }
    return this;
  }

  @Override
  protected float getProgress() {
    // A set has no single progress of its own, so asking for one fails.
    throw new UnsupportedOperationException("");
  }

  @Override
  public AnimatorSet interpolator(Interpolator interpolator) {
    for (final Animator animator : animators) {
      animator.interpolator(interpolator);
    }
    return this;
  }

  @Override
  public boolean isPlaying() {
    boolean result = true;
    for (final Animator animator : animators) {
      // The result is true only if every child is playing, and an empty set reports true.
      result &= animator.isPlaying();
    }
    return result;
  }

  /**
   * These hooks are final no-ops because the overridden update never calls them.
   */
  @Deprecated
  @Override
  protected final void onStart(Cell v) {
  }

  @Deprecated
  @Override
  protected final void onStop(Cell v) {
  }

  @Deprecated
  @Override
  protected final void onUpdate(Cell v, float dtSecond) {
  }

  @Override
  public void run() {
    done.clear();
    for (final Animator animator : animators) {
      animator.run();
    }
    super.run();
  }

  @Override
  protected boolean update(Cell v, float dtSecond) {
    boolean finished = true;
    for (final Animator animator : animators) {
      // Every unfinished child is advanced each frame. The set finishes when all children have
      // returned true; an empty set finishes at once.
      if (done.contains(animator)) {
        continue;
      }
      // A child listed twice is advanced twice per frame until it finishes.
      if (animator.update(v, dtSecond)) {
        done.add(animator);
      } else {
        finished = false;
      }
    }
    return finished;
  }

}
