/*
 * Requests a list of goods from the server using caller-supplied query parameters. The reply is
 * unwrapped to a GoodsBean holding the items and a total, and an empty GoodsBean is used when no
 * data comes back.
 */
package cn.com.dravibex.appclean.net

import android.content.Context

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

class GoodsTask(private val context: Context) : BaseTask() {

    private val goodsService: GoodsService =
            RetrofitServiceManager.getInstance("http://203.0.113.10:8080")
                    .create(GoodsService::class.java)

    fun getData(map: Map<String, Any>?): Observable<GoodsBean> {
        // A null map is sent as no query parameters. A null data field yields GoodsBean() with
        // both items and total null.
        return useThread(goodsService.getGoods(map ?: emptyMap()).flatMap { Observable.just(it.data?:GoodsBean()) })
    }

    interface GoodsService {
        @GET("/mobile/goods/list")
        fun getGoods(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseBean<GoodsBean>>
    }

    /**
     *  商品信息列表
     */
    data class GoodsBean(
        var items: List<GoodsDataBean>? = null,
        var total: Int? = null
    )

    /**
     *  商品信息
     */
    data class GoodsDataBean(
        var goodName: String?,//商品名称
        var goodDesc: String?,//商品描述
        var goodImgUrl: String?,//商品图片地址
        var goodUrl: String?,//商品地址
        var goodCode: String?//商品编码
    )
}
