/*
 * Asks a separate reporter package's service, through one shared action, to run a debug upload or
 * to clear its database; the modeKey extra picks which.
 */
package com.pelraren.collectionsdk

import android.content.Context
import android.content.Intent

/**
 * @Description: 用于db数据库的控制
 */
object DataBaseControl {

    // 通知数据上报服务执行调试上传
    fun dataBaseDebug(context: Context) {
        val intent = Intent("Action.DebugControlService")
        intent.setPackage("com.pelraren.datareporter")
        // This value is the only difference between the two calls.
        intent.putExtra("modeKey", "debugUpload")
        context.startService(intent)
    }

    // 清空数据库内容
    fun clearDatabase(context: Context) {
        val intent = Intent("Action.DebugControlService")
        intent.setPackage("com.pelraren.datareporter")
        intent.putExtra("modeKey","clearDatabase")
        context.startService(intent)
    }
}
