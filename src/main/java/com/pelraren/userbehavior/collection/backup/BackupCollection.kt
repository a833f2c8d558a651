/*
 * Reports cloud backup and restore usage: each method copies the same four fields of a Backup into
 * a map and reports it, backup under CloudBackup and restore under CloudRestore, through a lambda
 * handed to RxUtils.io with report's default strategy.
 */
package com.pelraren.userbehavior.collection.backup

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.util.RxUtils
import com.pelraren.userbehavior.entity.app.Backup

class BackupCollection(private val context: Context) : IBackupCollection {

    override fun cloudBackup(backup: Backup?) {
        // The lambda's it is a non-null Backup, so a null backup never reaches the map; what
        // RxUtils.io does in that case is decided by the helper.
        RxUtils.io(backup, {
            val map: MutableMap<String, Any?> = mutableMapOf(
                "action" to it.action,
                "status" to it.status,
                "last_backup_time" to it.last_backup_time,
                "last_restore_time" to it.last_restore_time
            )
            DataAllocation.report(
                context = context,
                category = ICategory.CloudBackupCategoryEnum.CloudBackup,
                map = map
            )
        })
    }

    override fun cloudRestore(backup: Backup?) {
        RxUtils.io(backup, {
            val map: MutableMap<String, Any?> = mutableMapOf(
                "action" to it.action,
                "status" to it.status,
                "last_backup_time" to it.last_backup_time,
                "last_restore_time" to it.last_restore_time
            )
            DataAllocation.report(
                context = context,
                category = ICategory.CloudBackupCategoryEnum.CloudRestore,
                map = map
            )
        })
    }
}
