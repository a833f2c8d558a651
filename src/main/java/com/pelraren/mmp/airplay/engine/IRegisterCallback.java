package com.pelraren.mmp.airplay.engine;

/**
 * mDNS服务注册监听
 */
public interface IRegisterCallback {
    /**
     * mDNS注册成功
     */
    void onSucceed();

    /**
     * mDNS注册失败
     */
    void onFailed();
}
