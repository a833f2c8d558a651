package com.pelraren.widget.launcher.util

import android.content.Context

/**
 * Int settings of the launcher widgets, kept in the app's default shared preferences file.
 */
object PreferencesUtils {
    private fun prefs(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }
}
