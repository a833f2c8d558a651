package com.pelraren.userbehavior.entity.global

import com.pelraren.commondr.GlobalProperty

/**
 * 描述：公共属性
 */
data class GlobalEventData(
    // 标注UI名称
    var resourceLabel: String? = null,
    // UI配置ID
    var uiConfigId: String? = null,
    /**
     * 事件按钮样式
     */
    // 分组
    var group: String? = null,
    // 目标
    var target: String? = null,
    var label: String? = null,
    /**
     * 业务属性
     */
    // 模式
    var mode: String? = GlobalProperty.mode,
    // 页面传递
    var parentPage: String? = GlobalProperty.parentPage,
    // 会话ID
    var eventSId: String? = GlobalProperty.eventSId,
    // 版本号
    var versionCode: Int = GlobalProperty.versionCode,
    // 基建拼装单元版本号
    var cellVersion: Int = GlobalProperty.cellVersion,
)
