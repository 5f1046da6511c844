/*
 * Sorts any throwable from a request into one of four types with a user-facing message and keeps
 * the original as cause. NetworkObserver builds one for each error and uses the type to decide
 * whether to show the message.
 */
package cn.com.dravibex.appclean.net

import com.google.gson.JsonSyntaxException

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

class ResultException : Exception {

    /**
     * The public constructor sets this to one of the constants below, while the private
     * constructors leave it at 0.
     */
    var exceptionType: Int = 0


    override var message: String? = null
        private set


    @get:Synchronized
    override var cause: Throwable? = null
        private set
    private constructor(message:String):super(message)
    private constructor(message: String,throwable: Throwable):super(message,throwable)

    constructor(cause: Throwable) :super(){
        when (cause) {
            is UnknownHostException,
            is HttpException,
            is SocketTimeoutException,
            is SocketException -> {
                exceptionType = NETWORK_EXCEPTION
                // ConnectException is a SocketException, so it lands in this branch and gets the
                // cannot-connect message. The other three types, HttpException included, get the
                // timeout message.
                message = if (cause is ConnectException) "暂时无法连接到服务器，请稍候再试！"
                else
                    "网络连接超时，请检查您的网络状态！"
            }
            is IllegalArgumentException, is JsonSyntaxException -> {
                exceptionType = SYSTEM_EXCEPTION
                message = cause.message
            }
            else -> {
                // Anything unmatched above is OTHER_EXCEPTION unless it is a BusinessException.
                if (cause is BusinessException) {
                    exceptionType = BUSINESS_EXCEPTION
                    message = cause.message
                } else {
                    exceptionType = OTHER_EXCEPTION
                    message = cause.message
                }
            }
        }
        this.cause = cause
    }

    companion object {

        const val NETWORK_EXCEPTION = 1//网络异常
        const val SYSTEM_EXCEPTION = 2 // 系统底层异常
        const val BUSINESS_EXCEPTION = 3//业务异常
        const val OTHER_EXCEPTION = 4 //其他异常
    }
}
