package com.pelraren.common.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

object NameUtil {
    private const val TAG = "NameUtil"
    fun getDeviceName(context: Context): String {
        val deviceName: String? = Settings.Global.getString(context.contentResolver, "device_name")
        Log.d(TAG, "getDeviceName() returned: $deviceName")
        // Falls back to the model name when the device_name setting is absent.
        return deviceName ?: Build.MODEL
    }
}
