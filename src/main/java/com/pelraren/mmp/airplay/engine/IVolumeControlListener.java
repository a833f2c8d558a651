package com.pelraren.mmp.airplay.engine;

/**
 * 投屏音量调节服务定义
 */
public interface IVolumeControlListener {
    /**
     * 调节当前音量大小
     * @param remoteIp :音量源设备的Ip地址
     */
    void setAudioVolume(String remoteIp, float silence, float volume);
}
