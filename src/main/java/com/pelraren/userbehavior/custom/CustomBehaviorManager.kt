/*
 * Forwards each of the three report overloads straight to DataAllocation.report. Each call sits
 * inside a try that catches any Throwable and only prints its stack trace, so no report failure
 * reaches the caller.
 */
package com.pelraren.userbehavior.custom

import android.content.Context

import com.pelraren.commondr.ContextManager
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

/**
 * Level ERROR makes any Kotlin use of this class fail to compile.
 */
@Deprecated(message = "无法管控，废弃", level = DeprecationLevel.ERROR)
class CustomBehaviorManager : ICustomBehaviorCollection {
    /**
     * Looked up from ContextManager on the first report call, not when the object is constructed.
     */
    private val context: Context by lazy { ContextManager.getContext() }

    override fun report(category: ICategory?, value: String?, strategy: IStrategy?) {
        try {
            DataAllocation.report(context, category, value, strategy)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun report(category: ICategory?, map: Map<String, Any>, strategy: IStrategy?) {
        try {
            DataAllocation.report(context, category, map, strategy)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun report(category: Int, type: Int, version: Int, value: String?, strategy: IStrategy?) {
        try {
            DataAllocation.report(context, category, type, version, value, strategy)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
