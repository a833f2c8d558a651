/*
 * Holds one calibration behaviour event as a data class; every field is optional except
 * setting_session_id, which each caller must supply.
 */
package com.pelraren.userbehavior.entity.setting

data class CalibrationEntity(
    var action: String? = null, // 基于用户交互产生的动作事件
    var curr_calibration_page: String? = null, // 校准当前所在页面
    var prev_calibration_page: String? = null, // 校准上一页页面
    var button_name: String? = null, // 产品化命名，按钮埋点时携带
    var cali_duration: Long? = null, // 校准时长（long 单位：ms）
    var ak_cali_result: String? = null, // AK校准结果
    var ak_cali_process: String? = null, // AK校准选定项图片链接
    var setting_session_id: String
)
