package com.pelraren.collection.global.annotation

/**
 * @Description 添加该注解后，将由该类中方法进行处理
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Instrumented
