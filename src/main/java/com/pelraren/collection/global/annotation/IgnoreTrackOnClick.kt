package com.pelraren.collection.global.annotation

/**
 * @Desc 该注解添加到 onClick 方法上，会过滤该方法不进行触发 View Click事件
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class IgnoreTrackOnClick
