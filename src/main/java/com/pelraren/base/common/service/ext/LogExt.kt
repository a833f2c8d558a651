/*
 * Logging extensions on Log.Companion that prefix each message with the caller's file, line and
 * method name. They then split long text into 2000-character chunks and pass them to
 * android.util.Log at the chosen level.
 */
package com.pelraren.base.common.service.ext

import java.util.Locale

/**
 * Type 5 maps to error and 2 to debug in printLog; the default tag is the literal "TAG", so the
 * file-name fallback applies only when null is passed.
 */
fun Log.Companion.e(tag: String? = "TAG", msg: String?) = buildLog(5, tag, msg)

fun Log.Companion.e(msg: String?) = buildLog(5, TAG, msg)

fun Log.Companion.d(tag: String? = "TAG", msg: String?) = buildLog(2, tag, msg)

fun Log.Companion.d(msg: String?) = buildLog(2, TAG, msg)

/**
 * print logs
 */
private fun printLog(tag: String, veryLongString: String, type: Int) {
    /**
     * The fewest number of lines of the maximum number of characters
     * 换算每行最大的字符
     */
    val lineLen = 2000
    // 循环输出的日志长度
    var loopCount = veryLongString.length / lineLen
    if (loopCount >= 0) {
        for (i in 0..loopCount) {
            val startIndex = i * lineLen
            // The last chunk is cut at the string end; a 4500-character message gives chunks
            // 0-2000, 2000-4000 and 4000-4500.
            val endIndex = if ((i + 1) * lineLen > veryLongString.length) {
                veryLongString.length
            } else {
                (i + 1) * lineLen
            }
            // 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 assert
            when (type) {
                1 -> android.util.Log.v(tag, veryLongString.substring(startIndex, endIndex))
                2 -> android.util.Log.d(tag, veryLongString.substring(startIndex, endIndex))
                3 -> android.util.Log.i(tag, veryLongString.substring(startIndex, endIndex))
                4 -> android.util.Log.w(tag, veryLongString.substring(startIndex, endIndex))
                5 -> android.util.Log.e(tag, veryLongString.substring(startIndex, endIndex))
                6 -> android.util.Log.wtf(tag, veryLongString.substring(startIndex, endIndex))
                else -> {}
            }
        }
    }
}

private fun buildLog(type: Int, tagStr: String?, objectMsg: Any?) {

    if (!Log.LOG_ENABLE) return

    val currentStackTraceElement = Thread.currentThread().stackTrace
    // Frame 4 is taken at a fixed depth, so adding or removing a call layer between the caller and
    // buildLog changes which frame is reported.
    val fileName = currentStackTraceElement[4].fileName
    val methodName = currentStackTraceElement[4].methodName
    val lineNumber = currentStackTraceElement[4].lineNumber
    val tag = tagStr ?: fileName
    val methodNameUpper =
        methodName.substring(0, 1).uppercase(Locale.getDefault()) + methodName.substring(1)
    val logStr = StringBuilder("[ (").apply {
        append(fileName).append(":").append(lineNumber).append(")#").append(methodNameUpper)
            .append(" ] ")
        append(objectMsg?.toString() ?: "Log with null Object")
    }.toString()
    printLog(tag, logStr, type)
}
