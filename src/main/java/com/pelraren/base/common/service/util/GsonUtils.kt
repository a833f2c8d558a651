/*
 * Wraps Gson conversions so that any Throwable, such as from malformed JSON or a type mismatch, is
 * printed and turned into a null result; each call creates a new Gson instance.
 */
package com.pelraren.base.common.service.util

import com.google.gson.Gson

import java.lang.reflect.Type

object GsonUtils {
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        return try {
            Gson().fromJson(json, clazz)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun <T> fromJson(json: String?, type: Type): T? {
        return try {
            Gson().fromJson(json, type)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(value: Any?): String? {
        return try {
            Gson().toJson(value)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
