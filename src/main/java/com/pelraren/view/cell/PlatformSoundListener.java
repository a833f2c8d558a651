/*
 * Plays the Android navigation sound that matches each focus step: -1 left, 1 right, 2 down, -2
 * up, and a click for any other value.
 */
package com.pelraren.view.cell;

import android.view.SoundEffectConstants;
import android.view.View;

/**
 * 按键分发时播放平台自带的按键声音
 *
 */
final class PlatformSoundListener implements FocusNavigator.FocusListener {
  final CellInputDispatcher owner;
  final PlatformRender context;

  PlatformSoundListener(CellInputDispatcher owner, PlatformRender context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final void onFocusStep(int dir) {
    final View view = context.getPlatform().getContentView();
    // With no content view, no sound is played.
    if (view == null) {
      return;
    }
    // Any Throwable from playing the sound is caught and dropped, so it cannot break navigation.
    try {
      switch (dir) {
        case -1:
          view.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
          break;
        case 1:
          view.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
          break;
        case 2:
          view.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
          break;
        case -2:
          view.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
          break;
        default:
          view.playSoundEffect(SoundEffectConstants.CLICK);
          break;
      }
    } catch (Throwable e) {
    }
  }
}
