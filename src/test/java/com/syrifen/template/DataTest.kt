/*
 * Checks the data layer under Robolectric, starting from the empty server that AppTestSupport sets
 * up. JSON pages are checked by start index and length. Likes are checked for separation by user
 * and type, newest-first order and delete results. Product and news calls are checked for filters,
 * sort order, page sizes and id order. The privilege call must return a coupon link for a known
 * product and never call back for an unknown one. Network checks go through answer, which turns a
 * callback into a returned value by idling the main looper until the callback fires.
 */
package com.syrifen.template

import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.manager.JsonDataManager
import com.template.common.net.RetrofitManager
import com.template.common.net.TaoBaoGaoYongResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DataTest : AppTestSupport() {

    @Test
    fun jsonListsArePagedByIndexAndLength() {
        // Page 0 of default length 10 gives ids 1 to 10. Page 2 gives 21 to 25, so there are 25
        // entries, and page 3 is empty.
        assertEquals((1..10).toList(), JsonDataManager.getJsonTest(app, 0).map { it.id })
        assertEquals((21..25).toList(), JsonDataManager.getJsonTest(app, 2).map { it.id })
        assertTrue(JsonDataManager.getJsonTest(app, 3).isEmpty())
        // With length 5, page 2 starts at index 2 × 5 = 10, which gives ids 11 to 15.
        assertEquals(listOf(11, 12, 13, 14, 15), JsonDataManager.getJsonTest(app, 2, 5).map { it.id })
        assertEquals(3, JsonDataManager.getKnowledge(app, 2).size)
        assertEquals(5, JsonDataManager.getBrand(app).size)
    }

    @Test
    fun aLikeLivesPerUserAndType() {
        // !! fails the test if the insert returned null.
        val first = DBDataManager.insertLike(1, "101", "product", 1000)!!
        DBDataManager.insertLike(1, "102", "product", 2000)
        DBDataManager.insertLike(1, "101", "footprint", 3000)
        DBDataManager.insertLike(2, "103", "product", 4000)
        assertEquals(first, DBDataManager.loadLikeByLikeId(1, "101", "product"))
        // User 2 only has "103", so a lookup for "101" finds nothing.
        assertNull(DBDataManager.loadLikeByLikeId(2, "101", "product"))
        // Times 2000 and 1000 come back newest first: "102", then "101".
        assertEquals(listOf("102", "101"), DBDataManager.loadLikeByType(1, "product").map { it.likeId })
        assertTrue(DBDataManager.deleteLike(first))
        // The row is gone, so a second delete removes 0 rows and returns false.
        assertEquals(false, DBDataManager.deleteLike(first))
        assertNull(DBDataManager.loadLikeByLikeId(1, "101", "product"))
        // Deleting the product like leaves the footprint like with the same likeId in place.
        assertEquals(listOf("101"), DBDataManager.loadLikeByType(1, "footprint").map { it.likeId })
    }

    /**
     * Passes a callback that stores the value, then idles until it arrives. The callback runs on
     * the main thread, so waitUntil's looper idling is what delivers it. A call that fails or
     * answers null never sets result and times out after 10 s.
     */
    private fun <T> answer(call: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        call { result = it }
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun productsAndNewsComeFromTheApi() {
        // coupon "1" keeps only products that have a coupon, and "sale_num_desc" sorts them by
        // sales, highest first.
        val couponed = answer<List<Product>> { RetrofitManager.loadProductList(1, 50, "器材", "sale_num_desc", null, "1", it) }
        assertTrue(couponed.isNotEmpty())
        assertTrue(couponed.all { !it.coupon.isNullOrEmpty() && ("器材" in it.title || "器材" in it.category) })
        assertEquals(couponed.map { it.sales }.sortedDescending(), couponed.map { it.sales })
        // Ten per page over four pages gives 10, 10, 5, 0, so 25 products match this keyword.
        assertEquals(listOf(10, 10, 5, 0), (1..4).map { page ->
            answer<List<Product>> { RetrofitManager.loadProductList(page, 10, "羽毛球拍", "new", callback = it) }.size
        })
        // The ids are asked for in the order 2, 0, 1, and the response must keep that order.
        val ids = listOf(couponed[2].id, couponed[0].id, couponed[1].id)
        assertEquals(ids, answer<List<Product>> { RetrofitManager.loadProductList(ids.joinToString(","), it) }.map { it.id })
        // Page 0 returns 10 items. Page 5 is past the end and returns an empty list.
        val news = answer<List<com.template.common.data.net.SportsNews>> { RetrofitManager.loadSportsNews("228", 0, it) }
        assertEquals(10, news.size)
        assertTrue(answer<List<com.template.common.data.net.SportsNews>> { RetrofitManager.loadSportsNews("228", 5, it) }.isEmpty())
    }

    @Test
    fun privilegeGivesTheCouponLinkOnlyForAKnownProduct() {
        val link = answer<TaoBaoGaoYongResp> { RetrofitManager.loadPrivilege(3, it) }
        // The coupon link ends with the product id.
        assertEquals("http://127.0.0.1:18080/coupon/3", link.tbk_privilege_get_response.result.data.coupon_click_url)
        var unknown: TaoBaoGaoYongResp? = null
        // No error callback is passed, so a failed call is dropped silently and the callback never
        // runs.
        RetrofitManager.loadPrivilege(999999) { unknown = it }
        // The sleep and then lastToast's looper idling give any pending main-thread delivery a
        // chance to run before the null check.
        Thread.sleep(500)
        lastToast()
        assertNull(unknown)
    }
}
