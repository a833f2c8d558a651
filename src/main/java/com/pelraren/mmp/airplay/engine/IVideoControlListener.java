package com.pelraren.mmp.airplay.engine;

/**
 * Callbacks for URL-based video casting, keyed by the sender's IP. getPlayBackInfo is the only
 * call that returns a value; SimpleAirplayServer yields null when no listener is set.
 */
public interface IVideoControlListener {
    /**
     * 开始视频投屏
     * @param remoteIp :视频源设备的Ip地址
     * @param url :视频URL地址
     * @param position :起始播放位置
     * @param rate :播放速率
     */
    void startVideoPlayer(String remoteIp, String url, float position, float rate);

    /**
     * 设定视频的播放进度
     * @param remoteIp :视频源设备的Ip地址
     * @param position :视频的播放位置
     */
    void seekTo(String remoteIp, float position);

    /**
     * 设定视频的播放速率
     * @param remoteIp :视频源设备的Ip地址
     * @param rate :播放速率
     */
    void setPlaySpeed(String remoteIp, float rate);

    /**
     * 停止视频服务
     * @param remoteIp :视频源设备的Ip地址
     */
    void stopPlayer(String remoteIp);

    /**
     * 获取当前视频的播放信息
     * @param remoteIp :视频源设备的Ip地址
     */
    PlaybackInfo getPlayBackInfo(String remoteIp);
}
