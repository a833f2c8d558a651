package com.pelraren.userbehavior.collection.tvmanager

/**
 * Each method reports one toolbox event. Nullable parameters let an event be reported when its
 * value is unknown. The storage events require non-null strings.
 */
interface ITvManager {
    /**
     * 智能工具箱-按钮点击
     * @param clickButton 点击按钮
     */
    fun projectorManagerButtonClick(clickButton: String?)

    /**
     * 智能工具箱-一键清理
     * @param function 功能
     */
    fun projectorManagerClean(function: String?)

    /**
     * 速度测试
     * @param result 测试结果
     */
    fun projectorManagerSpeedMeasure(result: Float?)

    /**
     * 安全检测
     * @param resultAppList 检测结果-存在风险的app集合
     */
    fun projectorManagerSecurityCheck(resultAppList: List<String>?)

    /**
     * 存储不足特殊处理上报
     * @param errorType 异常类型
     * @param result 处理结果
     */
    fun storageExceptionAutoRepair(errorType: String, result: String)

    /**
     * 存储交互上报
     * @param errorType 异常类型
     * @param action 触发动作
     */
    fun resourceManagerExceptionInteraction(errorType: String, action: String)

    /**
     * 存储提醒
     * @param storageType 存储异常类型
     * @param action 触发动作
     */
    fun projectorManagerStorageReminder(storageType: String, action: String)

}
