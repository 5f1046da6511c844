/*
 * Fetches from the server whether an ad should be shown, reducing the wrapped reply to a single
 * Boolean that is passed through useThread.
 */
package cn.com.dravibex.appclean.net

import android.content.Context

import io.reactivex.Observable

import retrofit2.http.GET

class AdTask(private val context: Context) : BaseTask() {
    private val adService: AdService =
        RetrofitServiceManager.getInstance("http://203.0.113.10:8080")
            .create(AdService::class.java)

    fun getData(): Observable<Boolean> {
        // A missing data field becomes false, so subscribers never receive null.
        return useThread(adService.getAd().flatMap { Observable.just(it.data ?: false) })
    }

    interface AdService {
        @GET("/mobile/showAd")
        fun getAd(): Observable<BaseBean<Boolean>>
    }
}
