package com.pelraren.util.reflect

/**
 * Reads members of a class by name.
 */
class Reflect private constructor(private val type: Class<*>) {

    /** The value of the static field name. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(name: String): T {
        val field = type.getDeclaredField(name)
        field.isAccessible = true
        return field.get(null) as T
    }

    companion object {
        fun on(className: String): Reflect = Reflect(Class.forName(className))
    }
}
