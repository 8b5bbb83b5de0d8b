/*
 * Retrofit builds this interface. Each call is a GET relative to the base URL given in
 * RetrofitManager.init, and each returns an RxJava Observable that sends the request when
 * subscribed. Product and news lists arrive wrapped in SportsNewsResp. loadAppConfig instead takes
 * a whole URL and returns the raw body.
 */
package com.template.common.net

import com.template.common.data.net.Product
import com.template.common.data.net.SportsNews
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The news/product/config API; a null query value is left out of the request.
 */
interface ApiService {

    @GET("news")
    fun loadSportsNews(@Query("type") type: String, @Query("page") page: Int): Observable<SportsNewsResp<List<SportsNews>>>

    /**
     * cat and coupon are nullable so callers can skip those filters. keyword and sort are always
     * sent.
     */
    @GET("products")
    fun loadProductList(
        @Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("keyword") keyword: String,
        @Query("sort") sort: String, @Query("cat") cat: String?, @Query("coupon") coupon: String?
    ): Observable<SportsNewsResp<List<Product>>>

    /**
     * Kotlin tells this overload apart from the paged one by its single String parameter.
     */
    @GET("products/ids")
    fun loadProductList(@Query("ids") ids: String): Observable<SportsNewsResp<List<Product>>>

    @GET("privilege")
    fun loadPrivilege(@Query("itemId") itemId: Long): Observable<TaoBaoGaoYongResp>

    @GET
    fun loadAppConfig(@Url url: String): Observable<ResponseBody>
}
