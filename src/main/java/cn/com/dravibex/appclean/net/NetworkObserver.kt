/*
 * Base subscriber for network Observables that turns raw outcomes into two abstract callbacks:
 * onSuccess for each value and onError with a classified ResultException. On subscription it
 * checks connectivity first and disposes itself when offline, which cuts the request off before
 * any value arrives. Errors are shown with TToast unless they are business errors, then passed to
 * the subclass, and HTTP error bodies are logged afterwards.
 */
package cn.com.dravibex.appclean.net

import android.content.Context
import android.util.Log

import cn.com.dravibex.appclean.thirdparty.ttad.TToast

import com.umeng.socialize.view.BaseDialog

import io.reactivex.observers.DisposableObserver

import java.io.IOException

import retrofit2.HttpException

abstract class NetworkObserver<T> : DisposableObserver<T> {
    private lateinit var context: Context
    private var showProgress: Boolean = false
    private var progressDialog: BaseDialog? = null
    /**
     * Stays -1 when a constructor without requestCode is used.
     */
    private var requestCode: Any = -1

    constructor(context: Context) : super() {
        this.context = context
    }

    constructor(context: Context, requestCode: Any) : super() {
        this.context = context
        this.requestCode = requestCode
    }

    constructor(context: Context, showProgress: Boolean) {
        this.context = context
        this.showProgress = showProgress
    }

    constructor(context: Context, showProgress: Boolean, requestCode: Any) {
        this.context = context
        this.showProgress = showProgress
        this.requestCode = requestCode
    }

    abstract fun onSuccess(data:T)

    abstract fun onError(message: ResultException)

    override fun onStart() {
        super.onStart()
        // onStart runs once on subscription. Disposing here cancels the upstream, and the return
        // skips showProgress.
        if (!NetWorkExceptionUtil.isNetworkAvailable()) {
            TToast.show("无网络")
            if (!isDisposed()) {
                dispose()
            }
            return
        }
        showProgress()
    }

    override fun onNext(t: T) {
        hideProgress()
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        hideProgress()
        // Wrapping classifies the throwable: for example, a SocketTimeoutException becomes
        // NETWORK_EXCEPTION with the timeout message.
        val exception = ResultException(e)
        // 业务异常不弹出提示
        if (exception.exceptionType != ResultException.BUSINESS_EXCEPTION) {
            TToast.show(exception.message)
        }
        onError(exception)
        if (e is HttpException) {
            // This runs after the subclass callback. Reading the body with string() consumes it,
            // and an IOException there is only printed.
            val body = e.response().errorBody()
            try {
                Log.d(
                    "NetworkObserver",
                    "onError: ${body!!.string()}"
                )
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    override fun onComplete() {

    }

    private fun showProgress() {
        if (showProgress) {
        }
    }

    protected fun hideProgress() {
        if (progressDialog != null) {
            progressDialog?.dismiss()
        }
    }
}
