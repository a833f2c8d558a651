/*
 * Reports the two steps of an install reminder, the pop-up being shown and the user's reaction to
 * it, each as a Batch event through DataAllocation.report. Both build their map from the same
 * AppInstallEntity fields, so a shared reminder_session_id can tie a reaction back to its pop-up.
 */
package com.pelraren.userbehavior.collection.appoperation

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory.AppOperationEnum
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.userbehavior.entity.appop.AppInstallEntity

class ChannelAppOperationCollection(private val context: Context) :
    IAppOperationCollection.IChannelAppOperationCollection {

    /**
     * 提示安装弹框触发
     */
    override fun appInstallReminderPopUp(entity: AppInstallEntity?) {
        // A null entity yields no event, and the same guard appears in the reaction method.
        entity ?: return
        DataAllocation.report(
            context,
            AppOperationEnum.AppInstallReminderPopUp,
            mutableMapOf(
                "condition" to entity.condition,
                "reminder_type" to entity.reminderType,
                "app_name" to entity.app_name,
                "pkg_name" to entity.pkg_name,
                "ver_name" to entity.ver_name,
                "ver_code" to entity.ver_code,
                "install_from" to entity.installFrom,
                "reminder_session_id" to entity.reminderSessionId
            ),
            IStrategy.Strategy.Batch
        )
    }

    /**
     * 用户响应弹框事件
     * @param entity 用户响应弹框事件
     */
    override fun appInstallReminderUserReaction(entity: AppInstallEntity?) {
        entity ?: return
        // Sends reaction in place of condition; every other key matches appInstallReminderPopUp,
        // so both events can be joined on reminder_session_id.
        DataAllocation.report(
            context,
            AppOperationEnum.AppInstallReminderUserReaction,
            mutableMapOf(
                "reminder_type" to entity.reminderType,
                "reaction" to entity.reaction,
                "app_name" to entity.app_name,
                "pkg_name" to entity.pkg_name,
                "ver_name" to entity.ver_name,
                "ver_code" to entity.ver_code,
                "install_from" to entity.installFrom,
                "reminder_session_id" to entity.reminderSessionId
            ),
            IStrategy.Strategy.Batch
        )
    }

}
