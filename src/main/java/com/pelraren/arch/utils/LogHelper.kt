package com.pelraren.arch.utils

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 *  method enter/exit debug tool.
 * use to check what value the entry/exit method input and return
 */
object LogHelper {
    private val map: HashMap<String, String> = HashMap()
    private val paramsMap: HashMap<String, List<Any?>?> = HashMap()

    /**
     * invoked when method enter, records the parameters for the exit log
     *  @param  tag      TAG string
     *  @param  list  the parameters of the method enter
     *  @param  key  key for the paramsMap, the method name before "&&"
     */
    @JvmStatic
    @Synchronized
    fun onMethodEnter(tag: String, list: List<Any?>? = null, key: String) {
        // Only one call per thread name is tracked at a time. A nested enter on the same thread is
        // ignored until the matching exit clears the entry.
        if (map[Thread.currentThread().name] != null) {
            return
        }
        map[Thread.currentThread().name] = key
        val onlyKey: String? = key.split("&&").getOrNull(0)
        paramsMap[key] = list
    }

    /**
     * invoked when method return, logs the parameters and the return value
     *  @param  response the returned value
     *  @param  key      key for the paramsMap , the same as key of onMethodEnter()
     *  @param  tag      TAG string
     */
    @JvmStatic
    @Synchronized
    fun onMethodExit(response: Any? = null, key: String, tag: String) {
        // An exit whose key differs from the one recorded for this thread, such as a nested call
        // skipped at enter, logs nothing.
        if (map[Thread.currentThread().name] != key) {
            return
        }
        map.remove(Thread.currentThread().name)
        // For key "load&&1" the log shows "load".
        val onlyKey: String? = key.split("&&").getOrNull(0)
        Log.d(tag, "method：${onlyKey}(${parseList(paramsMap.remove(key))}) return: $response")
    }

    /**
     * Strings are quoted and others use toString(), so ["a", 1, null] gives "a" (quoted), 1, null.
     * A null or empty list gives "".
     */
    private fun parseList(list: List<Any?>?): String = run {
        var str = ""
        list?.apply {
            if (isNotEmpty()) {
                forEachIndexed { index, it ->
                    str += if (it is String) {
                        "\"$it\""
                    } else {
                        it.toString()
                    }
                    if (index != size - 1) {
                        str += ", "
                    }

                }
            }
        }
        str
    }


}
