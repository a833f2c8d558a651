/*
 * Rest actions; each lowercase string stays private to the enum.
 */
package com.pelraren.userbehavior.entity.enums

/**
 * 描述：休息行为
 */
enum class RestAction(
    private val action: String
) {
    START("start"),
    END("end"),

    //中断
    INTERRUPT("interrupt")
}
