package com.pelraren.lunaplayer.listener;

/**
 * 播放器错误拦截器
 */
public interface IPlayerIntercept {
    /**
     * 播放器错误拦截
     * @param e
     * @param what
     * @return true:表示改为处理
     */
    boolean interceptError(Throwable e, int what);

    /**
     * 播放器不支持拦截
     * @param what
     * @return true:表示已拦截
     */
    boolean interceptorUnSupport(int what);
}
