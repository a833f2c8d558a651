/*
 * Reports remote-control update events. One method covers each preparation page view or button
 * click, and the other covers the final update result. Each builds an ordered map from its
 * arguments and passes it to DataAllocation.report with a category but no strategy argument.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.IOverSeasCategory

class OverSeasAccessoriesCollection(val context: Context) {

    /**
     * 填充遥控器升级准备页数据采集。
     *
     * @param actionType 动作类型
     * - 提醒页、联网检测页、联网检测失败告知页为"页面浏览"
     * - 其他页面为"按钮点击"
     * @param pageName 页面名称，包括：提醒页、联网检测页、联网检测失败告知页、下载进度页、烧录进度页、烧录结果告知页
     * @param fromPage 来源页面，包括：我的-配件管理、toast通知
     * @param clickButton 点击的按钮，包括：立即更新、返回、前往检测、重试、升级提示框，点击"升级"按钮、升级提示框，点击"取消"按钮，升级提示框，点击"立即更新"按钮、升级提示框(文案不加感叹号)，点击&quot;立即更新&quot;按钮、下载进度页，点击"返回"按钮
     */
    fun atvRemoteUpdatePreparePage(
        actionType: String,
        pageName: String,
        fromPage: String? = null,
        clickButton: String? = null
    ) {
        // fromPage and clickButton default to null and are still put, so every event carries all
        // four keys.
        val builder = mutableMapOf<String, Any?>().apply {
            put("action_type", actionType)
            put("page_name", pageName)
            put("from_page", fromPage)
            put("click_button", clickButton)
        }

        // Uses the three-argument report overload, so the strategy is whatever that overload
        // applies.
        DataAllocation.report(
            context,
            IOverSeasCategory.AccessoriesEnum.ATVRemoteUpdatePreparePage,
            builder
        )
    }

    /**
     * 填充遥控器升级首页数据采集。
     *
     * @param resultType 结果类型，枚举值：升级成功、升级失败
     * @param updateTime 更新时间（时间戳）。
     * @param failureType 失败类型，失败时生效，枚举值：准备阶段失败、联网升级失败、更新设备失败
     * @param failureReason 失败原因，失败时生效，枚举值：XXX升级失败(区分ATV/BLE)、Bin文件解密失败、网络请求错误、获取服务器信息失败、请求Token失败、固件升级包不存在、打开本地固件失败、获取远程固件失败、固件版本比对失败、固件数据写入失败
     */
    fun atvRemoteUpdateHomePage(
        resultType: String,
        updateTime: Long,
        failureType: String? = null,
        failureReason: String? = null
    ) {
        val builder = mutableMapOf<String, Any?>().apply {
            put("result_type", resultType)
            // updateTime is a Long timestamp stored unchanged. failureType and failureReason are
            // put even for a success, holding null when left at their defaults.
            put("update_time", updateTime)
            put("failure_type", failureType)
            put("failure_reason", failureReason)
        }

        DataAllocation.report(
            context,
            IOverSeasCategory.AccessoriesEnum.ATVRemoteUpdateHomePage,
            builder
        )
    }
}
