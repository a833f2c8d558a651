package com.pelraren.commondr.util

import android.os.Environment
import android.os.StatFs

object SystemUtils {
    /** Free bytes on the file system holding path (external storage by default); 0 when it cannot be read. */
    fun getAvailableStorage(path: String = Environment.getExternalStorageDirectory().path): Long =
        statFs(path)?.availableBytes ?: 0L

    /** Total bytes of the file system holding path (external storage by default); 0 when it cannot be read. */
    fun getTotalStorage(path: String = Environment.getExternalStorageDirectory().path): Long =
        statFs(path)?.totalBytes ?: 0L

    private fun statFs(path: String): StatFs? = try {
        StatFs(path)
    } catch (e: Exception) {
        null
    }
}
