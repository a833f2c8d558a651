/*
 * Names every thread it creates "Cast#" plus the constructor's suffix, so all threads from one
 * factory share one name.
 */
package com.pelraren.common.utils

import java.util.concurrent.ThreadFactory

class CastThreadFactory(private val suffix: String) : ThreadFactory {

    companion object {
        const val PREFIX = "Cast"
        const val SEPARATOR = "#"
    }

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "$PREFIX$SEPARATOR$suffix")
    }
}
