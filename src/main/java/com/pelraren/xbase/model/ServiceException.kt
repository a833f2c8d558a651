package com.pelraren.xbase.model

/**
 * An error the service answered with: its code and message.
 */
class ServiceException(val errorCode: Int, msg: String) : Exception(msg)
