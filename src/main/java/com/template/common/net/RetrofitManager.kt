package com.template.common.net

import android.content.Context
import com.template.common.R
import com.template.common.data.net.Product
import com.template.common.data.net.SportsNews
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Calls the API off the main thread and hands each result to its callback on the main thread.
 * A failed call hands nothing on unless the caller gives an error callback. init must run first.
 */
object RetrofitManager {

    /**
     * Any call before init throws UninitializedPropertyAccessException.
     */
    private lateinit var service: ApiService

    fun init(context: Context) {
        // Retrofit rejects a base URL that does not end in "/".
        service = Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * A null data field becomes an empty list, so the callback never gets null, and a list screen
     * reads it as the end of paging.
     */
    fun loadSportsNews(type: String, page: Int, callback: (List<SportsNews>) -> Unit): Disposable =
        call(service.loadSportsNews(type, page).map { it.data ?: emptyList() }, callback)

    /**
     * cat and coupon default to null, which leaves them out of the request.
     */
    fun loadProductList(
        page: Int, pageSize: Int, keyword: String, sort: String, cat: String? = null, coupon: String? = null,
        callback: (List<Product>) -> Unit
    ): Disposable =
        call(service.loadProductList(page, pageSize, keyword, sort, cat, coupon).map { it.data ?: emptyList() }, callback)

    /**
     * ids are joined by commas; the products come back in that order.
     */
    fun loadProductList(ids: String, callback: (List<Product>) -> Unit): Disposable =
        call(service.loadProductList(ids).map { it.data ?: emptyList() }, callback)

    /**
     * The privilege call: the coupon link of a product.
     */
    fun loadPrivilege(itemId: Long, callback: (TaoBaoGaoYongResp) -> Unit): Disposable =
        call(service.loadPrivilege(itemId), callback)

    /**
     * The app-config JSON as text.
     */
    fun loadAppConfig(url: String, callback: (String) -> Unit, onError: (Throwable) -> Unit): Disposable =
        call(service.loadAppConfig(url).map { it.string() }, callback, onError)

    /**
     * The default onError ignores the failure, so the callback simply never runs. map steps run
     * before observeOn, on the io thread, which keeps body reading off the main thread. Dispose
     * the result to keep a callback from reaching a closed screen.
     */
    private fun <T> call(observable: Observable<T>, callback: (T) -> Unit, onError: (Throwable) -> Unit = {}): Disposable =
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { onError(it) })
}
