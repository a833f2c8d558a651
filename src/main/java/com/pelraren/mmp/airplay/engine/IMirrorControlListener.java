package com.pelraren.mmp.airplay.engine;

/**
 * Callbacks for screen mirroring. The sender's IP identifies the session.
 */
public interface IMirrorControlListener {
    /**
     * 开始镜像服务
     * @param remoteIp 镜像连接对端的IP地址
     */
    void startMirrorPlayer(String remoteIp);

    /**
     * 停止镜像服务
     * @param remoteIp 镜像连接对端的IP地址
     */
    void stopMirrorPlayer(String remoteIp);
}
