/*
 * Tests the product list, the product detail screen's star, buy button and footprint, and the
 * starred and footprint lists. detail routes straight to a detail screen with a Product built in
 * the test from the given id. likes reads the logged-in user's like ids of one type from
 * DBDataManager. starred opens the like list for a type, checks its title and waits for the
 * expected count before returning the product ids.
 */
package com.syrifen.template

import android.app.Activity
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syrifen.template.adapter.ProductAdapter
import com.syrifen.template.ui.product.ProductDetailActivity
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.manager.JsonDataManager
import com.template.user.activity.LoginActivity
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProductTest : AppTestSupport() {

    private fun detail(id: Long): Activity {
        ARouterUtil.toProductDetailActivity(Product(id, "P$id", "", "9.90", "5元券", 7, "c"))
        return followNext()
    }

    private val Activity.star: ImageButton get() = findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton

    private fun likes(type: String) = DBDataManager.loadLikeByType(UserManager.mUser!!.id, type).map { it.likeId }

    private fun Activity.adapter() = findViewById<RecyclerView>(R.id.recyclerView).adapter as ProductAdapter

    private fun starred(type: String, title: String, n: Int): List<Long> {
        ARouterUtil.toLikeProductActivity(type)
        val list = followNext()
        assertEquals(title, list.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text)
        waitUntil("$n liked") { list.adapter().itemCount == n }
        return list.adapter().datas.map { it.id }
    }

    @Test
    fun productTabListsPagesAndOpensDetail() {
        ARouterUtil.toProductActivity("t", JsonDataManager.tabTitles_JingSai)
        val screen = followNext()
        val adapter = screen.adapter()
        val more = screen.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Pages come in steps of 10, and the third load adds only 5, for 25 in all.
        for (n in listOf(10, 20, 25)) {
            if (n > 10) more.autoLoadMore()
            waitUntil("$n items") { adapter.itemCount == n }
        }
        val all = adapter.datas.toList()
        // All 25 ids are distinct, so each load-more appended new items rather than repeating a
        // page.
        assertEquals(25, all.map { it.id }.distinct().size)
        assertTrue(all.all { "羽毛球拍" in it.title + it.category })
        assertEquals(all.sortedByDescending { it.sales }, all)
        screen.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(all[0].title, followNext().findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun detailStarNeedsLoginTogglesAndKeepsOneFootprint() {
        val out = detail(1)
        assertEquals("P1", out.findViewById<TextView>(R.id.tvTitle).text)
        out.star.performClick()
        started(LoginActivity::class.java)
        loginAs()
        val d = detail(2)
        // Opening the same product a second time must still leave a single footprint entry.
        detail(2)
        assertEquals(listOf("2"), likes("footprint"))
        d.star.performClick()
        assertEquals("收藏成功", lastToast())
        assertEquals(listOf("2"), likes("product"))
        // A freshly opened detail for the starred product must already show the selected star.
        assertEquals(R.drawable.ic_star_selected, shadowOf(detail(2).star.drawable).createdFromResId)
        d.star.performClick()
        assertEquals(R.drawable.ic_star_default, shadowOf(d.star.drawable).createdFromResId)
        assertEquals(emptyList<String>(), likes("product"))
    }

    @Test
    fun buyOpensTheCouponLinkAndAnUnknownItemNothing() {
        // Product 999 is bought first, yet the only Intent started must be the web screen for
        // product 1's coupon.
        detail(999).click(R.id.btnBuy)
        detail(1).click(R.id.btnBuy)
        val web = awaitStarted("web")
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1:18080/coupon/1", web.getStringExtra("url"))
        // The sleep gives any late start from the 999 tap time to show up before checking that
        // none did.
        Thread.sleep(300)
        assertNull(nextStarted())
    }

    @Test
    fun starredAndFootprintListsShowThoseProducts() {
        loginAs()
        assertEquals(emptyList<Long>(), starred("footprint", "浏览历史", 0))
        val uid = UserManager.mUser!!.id
        // Likes are inserted directly into the database. Footprint 3 has the larger time value (2
        // against 1), and the expected footprint order is 3 then 5.
        DBDataManager.insertLike(uid, "3", "product", 1)
        DBDataManager.insertLike(uid, "5", "footprint", 1)
        DBDataManager.insertLike(uid, "3", "footprint", 2)
        assertEquals(listOf(3L), starred("product", "我的收藏", 1))
        assertEquals(listOf(3L, 5L), starred("footprint", "浏览历史", 2))
    }
}
