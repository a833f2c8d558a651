package com.pelraren.collection.global.annotation

import java.lang.annotation.Inherited

/**
 * 该注解可以添加到 Activity 或 Fragment 上，用于定义页面访问的 $url 属性
 */


@Inherited
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class AppViewScreenUrl(
    // 页面$url稍微详细些，要结合pageTitle确定唯一性，类比网站中的网页，将 pageTitle 和 $url 结合起来
    val url: String = ""
)
