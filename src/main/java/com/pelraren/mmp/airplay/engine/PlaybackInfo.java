/*
 * Carries the duration, position, rate and live flag a video listener returns from
 * getPlayBackInfo. toString prints all four fields.
 */
package com.pelraren.mmp.airplay.engine;

/**
 * 视频当前播放进度信息封装
 */
public class PlaybackInfo {
    public double duration;
    public double position;
    public double rate;
    public boolean isLive;

    @Override
    public String toString() {
        return "PlaybackInfo{" +
                "duration=" + duration +
                ", position=" + position +
                ", rate=" + rate +
                ", is_live=" + isLive +
                '}';
    }
}
