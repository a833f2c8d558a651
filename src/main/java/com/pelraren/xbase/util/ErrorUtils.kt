/*
 * Maps a throwable plus the current network state to a localized error message that contains an
 * error code; getErrorType also returns a numeric type that PageCellFactory uses to pick its error
 * page. Having no network wins over whatever throwable was passed. Otherwise the throwable's class
 * is checked, with the more specific exceptions tested before IOException. For any other
 * throwable, getErrorType tries to read its message as JSON with code and msg fields and treats
 * success as a business error showing the server's code. dealWithThrowable produces the same
 * messages without the type and without the JSON step.
 */
package com.pelraren.xbase.util

import com.pelraren.common.utils.NetUtil
import android.content.Context
import android.util.Log
import com.pelraren.widget.R
import com.pelraren.xbase.model.ErrorTypeModel
import com.pelraren.xbase.model.ServiceException
import org.json.JSONObject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

object ErrorUtils {
    /**
     * Text searched for in an IOException's string form to recognise a full-storage failure.
     */
    private const val ENOSPC = "ENOSPC"

    /**
     * Client-side codes formatted into the messages. A ServiceException message shows the server's
     * code instead.
     */
    private const val ErrCode_Default = -1000
    private const val ErrCode_SSLHandshakeException = -1001
    private const val ErrCode_NO_NETWORK = -1002
    private const val ErrCode_Time_Out = -1003
    private const val ErrCode_Connect_Exception = -1004
    private const val ErrCode_NO_SPACE = -1005
    private const val ErrCode_Socket_Timeout_Exception = -1006


    /**
     * 统一的错误处理方法
     */
    fun dealWithThrowable(mContext: Context?, mThrowable: Throwable?): String {
        // With no context, no resource string can be read, so a fixed string with the default code
        // is returned.
        if (mContext == null) {
            return "错误码：${ErrCode_Default}"
        }
        val error = StringBuilder("")
        // Network state is checked first: when offline, the no-network message is returned
        // whatever the throwable is, even null.
        val isNetWorking = NetUtil.isNetWorkAvailable(mContext)
        if (!isNetWorking) { //没有网络
            error.append(mContext.getString(R.string.xbase_error_no_network, "$ErrCode_NO_NETWORK"))
        } else { //有网络
            // All three of these types are IOException subclasses. They must be tested before the
            // IOException branch, or they would get the default or no-space message.
            if (mThrowable is SSLHandshakeException) { //证书校验错误
                error.append(
                    mContext.getString(
                        R.string.xbase_error_SSLHandshakeException,
                        "$ErrCode_SSLHandshakeException"
                    )
                )
            } else if (mThrowable is SocketTimeoutException) { //网络超时
                error.append(
                    mContext.getString(
                        R.string.xbase_error_SocketTimeoutException,
                        "$ErrCode_Socket_Timeout_Exception"
                    )
                )
            } else if (mThrowable is ConnectException) { //连接不上服务器
                error.append(
                    mContext.getString(
                        R.string.xbase_error_ConnectException,
                        "$ErrCode_Connect_Exception"
                    )
                )
            } else if (mThrowable is IOException) {
                // toString includes the class name and the message. An IOException with message
                // "write failed: ENOSPC" yields the no-space message with code -1005.
                val errorMsg = mThrowable.toString()
                if (errorMsg.contains(ENOSPC)) { //存储空间不足
                    error.append(mContext.getString(R.string.xbase_error_no_space, "$ErrCode_NO_SPACE"))
                } else {
                    error.append(
                        mContext.getString(
                            R.string.xbase_error_default,
                            "$ErrCode_Default"
                        )
                    )
                }
            } else {
                error.append(mContext.getString(R.string.xbase_error_default, "$ErrCode_Default"))
            }
        }
        return error.toString()
    }

    /**
     * 统一的错误处理方法
     */
    fun getErrorType(mContext: Context?, mThrowable: Throwable?): ErrorTypeModel {
        // Logs every throwable at error level, including null.
        Log.e("ErrorUtils", "getErrorType: $mThrowable")
        if (mContext == null) {
            // Type 0 with the default code, so PageCellFactory shows the retry page.
            return ErrorTypeModel(0, "错误码：${ErrCode_Default}")
        }
        val error = StringBuilder("")

        // Stays 0 for the default, IOException and unparsed cases. 1 means offline, 2 a
        // network-level exception, 3 a business error.
        var errorType = 0 //默认错误
        val isNetWorking = NetUtil.isNetWorkAvailable(mContext)
        if (!isNetWorking) { //没有网络
            errorType = 1
            error.append(mContext.getString(R.string.xbase_error_no_network, "$ErrCode_NO_NETWORK"))
        } else { //有网络
            when (mThrowable) {
                is SSLHandshakeException -> { //证书校验错误
                    errorType = 2 //网络错误
                    error.append(
                        mContext.getString(
                            R.string.xbase_error_SSLHandshakeException,
                            "$ErrCode_SSLHandshakeException"
                        )
                    )
                }
                is SocketTimeoutException -> { //网络超时
                    errorType = 2 //网络错误
                    error.append(
                        mContext.getString(
                            R.string.xbase_error_SocketTimeoutException,
                            "$ErrCode_Socket_Timeout_Exception"
                        )
                    )
                }
                is ConnectException -> { //连接不上服务器
                    errorType = 2 //网络错误
                    error.append(
                        mContext.getString(
                            R.string.xbase_error_ConnectException,
                            "$ErrCode_Connect_Exception"
                        )
                    )
                }
                is IOException -> {
                    // An IOException keeps type 0 even with ENOSPC; only the message differs.
                    val errorMsg = mThrowable.toString()
                    if (errorMsg.contains(ENOSPC)) { //存储空间不足
                        error.append(
                            mContext.getString(
                                R.string.xbase_error_no_space,
                                "$ErrCode_NO_SPACE"
                            )
                        )
                    } else {
                        error.append(
                            mContext.getString(
                                R.string.xbase_error_default,
                                "$ErrCode_Default"
                            )
                        )
                    }
                }
                else -> {
                    // Reached for any throwable that is not an IOException, and also for null
                    // while online. parseThrowable returns null for null, which then gets the
                    // default message.
                    val ex = parseThrowable(mThrowable)
                    // Example: a throwable with message {"code":401,"msg":"x"} becomes
                    // ServiceException(401, "x"), giving type 3 and a message showing 401.
                    if (ex is ServiceException) {
                        errorType = 3 //业务错误
                        error.append(
                            mContext.getString(
                                R.string.xbase_error_service_exception,
                                ex.errorCode.toString()
                            )
                        )
                    } else {
                        error.append(
                            mContext.getString(
                                R.string.xbase_error_default,
                                "$ErrCode_Default"
                            )
                        )
                    }
                }
            }
        }
        return ErrorTypeModel(errorType, error.toString())
    }

    /**
     * Returns a ServiceException when the message parses as a JSON object, and otherwise the
     * throwable itself. Null in gives null out.
     */
    private fun parseThrowable(throwable: Throwable?): Throwable? {
        if (throwable == null) return null
        return try {
            if (throwable.message != null) {
                val json = JSONObject(throwable.message!!)
                ServiceException(
                    json.optInt("code", ErrCode_Default),
                    json.optString("msg", "")
                )
            } else {
                throwable
            }
        } catch (e: Throwable) {
            // Any parse failure, such as a plain-text message, is caught here. The original
            // throwable is returned and then gets the default message.
            throwable
        }
    }
}
