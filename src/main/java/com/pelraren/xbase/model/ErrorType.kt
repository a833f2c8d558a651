/*
 * Four distinct integer codes, 0 to 3, held as constants naming kinds of error.
 */
package com.pelraren.xbase.model

object ErrorType {
    const val ERROR_TYPE_DEFAULT=0     //默认错误
    const val ERROR_TYPE_NO_NETWORK=1      //没网
    const val ERROR_TYPE_CONNECT_ERROR=2    //网络连接失败
    const val ERROR_TYPE_SERVICE_ERROR=3     //服务端异常
}
