/*
 * Holds the setup flags a player is created with, each starting at a default: progress callbacks
 * off, a 1000 ms progress interval, throwing on wrong-thread use on, forced software decoding off,
 * and an empty user agent. Each constructor overrides only the fields it takes and leaves the rest
 * at these defaults. The progress interval has no setter, so it can only be set through the
 * two-argument constructor that takes a long.
 */
package com.pelraren.lunaplayer.config;

/**
 * 播放器初始化设置
 */
public class PlayerConfig {
    //是否回调播放进度
    private boolean enableNotifyProgress = false;

    //progress间隔时间(毫秒)
    private long progressIntervalTime = 1000;

    //是否开启必须在主线程调用播放器
    private boolean throwsWhenUsingWrongThread = true;

    //是否强制使用软件解码
    private boolean forceUseSoftDecoder = false;

    //UserAgent
    private String userAgent = "";

    /**
     * Keeps every field at its declared default.
     */
    public PlayerConfig() {

    }

    /**
     * 是否上报播放进度
     *
     * @param enableNotifyProgress
     */
    public PlayerConfig(boolean enableNotifyProgress) {
        this.enableNotifyProgress = enableNotifyProgress;
    }

    /**
     * 是否上报播放进度，并且是否开启必须在主线程使用播放器
     *
     * @param enableNotifyProgress
     * @param throwsWhenUsingWrongThread
     */
    public PlayerConfig(boolean enableNotifyProgress, boolean throwsWhenUsingWrongThread) {
        // The call new PlayerConfig(true, 500) does not reach this overload: an int literal widens
        // to long but not to boolean, so it picks the interval constructor.
        this.enableNotifyProgress = enableNotifyProgress;
        this.throwsWhenUsingWrongThread = throwsWhenUsingWrongThread;
    }

    /**
     * 是否上报播放进度及progress间隔时间
     *
     * @param enableNotifyProgress
     * @param progressIntervalTime
     */
    public PlayerConfig(boolean enableNotifyProgress, long progressIntervalTime) {
        this.enableNotifyProgress = enableNotifyProgress;
        // Stored as given with no range check, so zero or negative values pass through; no setter
        // exists to change it later.
        this.progressIntervalTime = progressIntervalTime;
    }

    /**
     * 是否上报播放进度
     *
     * @param enableNotifyProgress
     */
    public void setEnableNotifyProgress(boolean enableNotifyProgress) {
        this.enableNotifyProgress = enableNotifyProgress;
    }

    /**
     * 是否开启必须在主线程调用播放器
     *
     * @param throwsWhenUsingWrongThread
     */
    public void setThrowsWhenUsingWrongThread(boolean throwsWhenUsingWrongThread) {
        this.throwsWhenUsingWrongThread = throwsWhenUsingWrongThread;
    }

    /**
     * 是否强制使用软件解码
     *
     * @param forceUseSoftDecoder
     */
    public void setForceUseSoftDecoder(boolean forceUseSoftDecoder) {
        this.forceUseSoftDecoder = forceUseSoftDecoder;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        // Stored as given; null is not replaced with an empty string.
        this.userAgent = userAgent;
    }

    public boolean isThrowsWhenUsingWrongThread() {
        return throwsWhenUsingWrongThread;
    }

    public boolean isEnableNotifyProgress() {
        return enableNotifyProgress;
    }

    public boolean isForceUseSoftDecoder() {
        return forceUseSoftDecoder;
    }

    /**
     * Value is in milliseconds: 1000 unless overridden by the constructor that takes a long
     * interval.
     */
    public long getProgressIntervalTime() {
        return progressIntervalTime;
    }
}
