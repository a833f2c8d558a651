package com.pelraren.view.cell;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 场景信息标记
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SceneInfo {
    /**
     * 场景名称
     */
    String name();

    /**
     * 版本号
     */
    int version() default 1;
}
