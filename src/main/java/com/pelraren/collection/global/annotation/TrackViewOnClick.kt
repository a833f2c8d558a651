package com.pelraren.collection.global.annotation

/**
 * @Description 该注解添加到 onClick 方法上，会触发 View Click事件
 */

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TrackViewOnClick
