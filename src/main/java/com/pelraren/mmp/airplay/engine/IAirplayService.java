package com.pelraren.mmp.airplay.engine;

/**
 * 投屏服务定义
 */
public interface IAirplayService {

    /**
     * 注册AirPlay的mdns服务
     */
    void register(String name, String extra, String typeSubName, IRegisterCallback registerCallback, int width, int height);

    /**
     * 取消注册AirPlay服务
     */
    void unregister();
}
