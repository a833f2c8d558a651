package com.pelraren.mmp.airplay.engine;

/**
 * Callbacks for audio casting, keyed by the sender's IP. Cover art and metadata arrive as raw
 * bytes and are not decoded here.
 */
public interface IMusicControlListener {
    /**
     * 开始音频投屏
     * @param remoteIp :音频源设备的Ip地址
     * @param streamType :音频流类型
     */
    void start(String remoteIp, int streamType);

    /**
     * 停止音频投屏
     * @param remoteIp :音频源设备的Ip地址
     */
    void stop(String remoteIp);

    /**
     * 刷新投屏音乐的封面显示
     * @param remoteIp :音频源设备的Ip地址
     * @param coverArt :封面内容
     */
    void refreshPoster(String remoteIp, byte[] coverArt);

    /**
     * 刷新投屏音乐的内容显示
     * @param remoteIp :音频源设备的Ip地址
     * @param metadata :投屏音乐元数据
     */
    void refreshMetadata(String remoteIp, byte[] metadata);
}
