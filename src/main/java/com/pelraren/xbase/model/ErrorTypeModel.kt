/*
 * A data class that pairs an integer error code with its message text and compares by value.
 */
package com.pelraren.xbase.model

data class ErrorTypeModel(

    val errorType:Int,
    val errorMessage:String
)
