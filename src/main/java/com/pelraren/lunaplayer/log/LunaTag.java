package com.pelraren.lunaplayer.log;

/**
 * 软件模块的LOG TAG标签值
 */
public class LunaTag {
    /**
     * log tag值前缀
     */
    public static final String LOG_TAG_PREFIX = "Luna-";
}
