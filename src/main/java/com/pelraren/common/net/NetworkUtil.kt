package com.pelraren.common.net

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * The type of the connected active network (ConnectivityManager.TYPE_WIFI, TYPE_ETHERNET, ...),
     * or -1 when none is connected.
     */
    fun getNetWorkStates(context: Context): Int {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return if (info != null && info.isConnected) info.type else -1
    }
}
