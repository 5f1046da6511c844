package cn.com.dravibex.appclean.net

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit per base URL, sharing a single OkHttp client. Empty bodies convert to null, any
 * other body is read by Gson, and calls are returned as RxJava 2 Observables.
 */
object RetrofitServiceManager {
    private const val TIME_OUT = 10L

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    @JvmStatic
    fun getInstance(baseUrl: String): Retrofit =
        retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(NullOnEmptyConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
}
