package com.pelraren.userbehavior.collection.backup

import com.pelraren.userbehavior.entity.app.Backup

/**
 * Both methods take the same Backup entity and differ only in the event reported.
 */
interface IBackupCollection {

    /**
     *
     * 云端备份使用数据
     * @param backup 备份对象参数实体
     */
    fun cloudBackup(backup: Backup?)

    /**
     *
     *  云端恢复使用数据
     * @param backup 恢复对象参数实体
     */
    fun cloudRestore(backup: Backup?)
}
