package com.pelraren.userbehavior.entity.app

/** A cloud backup or restore: what was done, how it went, and when each last ran. */
class Backup {
    var action: String? = null
    var status: String? = null
    var last_backup_time: Long? = null
    var last_restore_time: Long? = null
}
