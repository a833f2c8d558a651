package com.pelraren.lunaplayer.data;

/**
 * 字幕信息
 */
public class SubtitleInfo {
}
