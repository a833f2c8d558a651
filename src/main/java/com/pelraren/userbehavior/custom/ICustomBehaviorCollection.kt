package com.pelraren.userbehavior.custom

import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

/**
 * Overrides take these default values and may not declare their own. In the third overload,
 * version has no default, so a caller who skips category and type must pass version by name.
 */
interface ICustomBehaviorCollection {
    /**
     * 其他需要上报的类型，如handler、Service等内部的代码里无法获取到自定义类型实体时，使用该接口直接指定相关字段
     * @param category 内容类型 默认值：源进程拼接上报 1-用户登录及帐号数据 2-应用安装、更新、卸载情况 3-应用异常、请求异常 4-广告上报
     * @param value 上传内容
     * @param strategy 上传策略 默认值：Batch
     */
    fun report(category: ICategory?, value: String?, strategy: IStrategy? = IStrategy.Strategy.Batch)

    /**
     * 其他需要上报的类型，如handler、Service等内部的代码里无法获取到自定义类型实体时，使用该接口直接指定相关字段
     * @param category 内容类型 默认值：源进程拼接上报 1-用户登录及帐号数据 2-应用安装、更新、卸载情况 3-应用异常、请求异常 4-广告上报
     * @param map 上传内容
     * @param strategy 上传策略 默认值：Batch
     */
    fun report(category: ICategory?, map: Map<String, Any>, strategy: IStrategy? = IStrategy.Strategy.Batch)

    /**
     * 其他需要上报的类型，如handler、Service等内部的代码里无法获取到自定义类型实体时，使用该接口直接指定相关字段
     * @param category 内容类别，正数包括0，0表示继承目标包名的category 负数表示需要宿主进程解析域名后上传
     * @param type 内容类型 默认值：源进程拼接上报 1-用户登录及帐号数据 2-应用安装、更新、卸载情况 3-应用异常、请求异常 4-广告上报
     * @param value 上传内容
     * @param strategy 上传策略 默认值：Batch
     * @param version 上传处理器版本, method版本，0：报文是已经编码后的字符串 1：报文是base64编码后的字符串 2：报文是json对象
     */
    fun report(category: Int = 0, type: Int = 0, version: Int, value: String?, strategy: IStrategy? = IStrategy.Strategy.Batch)
}
