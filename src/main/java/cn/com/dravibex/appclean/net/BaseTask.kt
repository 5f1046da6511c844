package cn.com.dravibex.appclean.net

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Base of the request tasks: requests run on the IO scheduler and answer on the main thread.
 */
open class BaseTask {
    fun <T> useThread(observable: Observable<T>): Observable<T> =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
