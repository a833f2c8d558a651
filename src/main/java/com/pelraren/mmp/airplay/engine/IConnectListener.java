package com.pelraren.mmp.airplay.engine;

/**
 * 连接回调
 */
public interface IConnectListener {
    /**
     * 开始连接
     * @param remoteIp 连接对端的IP地址
     */
    void connectCallBack(String remoteIp);


}
