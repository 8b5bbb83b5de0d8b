/*
 * Drives the home screen, the list screens and search through the UI, and checks what each one
 * shows against the server data. products waits until a RecyclerView's ProductAdapter has items
 * and then returns its datas. title reads the title bar's centre text. openList chains a click,
 * the started ContainerActivity and a check on that list's titles. Each test opens or routes to a
 * screen, taps a view, then follows the Intent that the tap started and asserts on the next
 * screen.
 */
package com.syrifen.template

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.syrifen.template.adapter.ProductAdapter
import com.syrifen.template.ui.ContainerActivity
import com.syrifen.template.ui.main.MainActivity
import com.syrifen.template.ui.product.ProductActivity
import com.syrifen.template.ui.product.ProductDetailActivity
import com.syrifen.template.ui.search.SearchActivity
import com.template.common.data.net.Product
import com.template.common.manager.JsonDataManager
import com.template.user.activity.WebActivity
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.*
import org.junit.Test
import java.net.URL

class HomeTest : AppTestSupport() {

    private fun Activity.products(id: Int): List<Product> {
        val rv = findViewById<RecyclerView>(id)
        // The list fills asynchronously, so this blocks until the adapter reports items. Reading
        // datas any earlier would see an empty list.
        waitUntil("list") { rv.adapter!!.itemCount > 0 }
        return (rv.adapter as ProductAdapter).datas
    }

    private fun Activity.title() = findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text.toString()

    /** Clicks [id], follows to the product list and checks it holds only products of its title. */
    private fun Activity.openList(id: Int): String {
        click(id)
        val list = follow(started(ContainerActivity::class.java))
        val found = list.products(R.id.recyclerView)
        // Every product must contain the screen title somewhere in its title plus category. With
        // the title 网球拍, any product missing that word in both fields fails.
        assertTrue(found.all { list.title() in it.title + it.category })
        return list.title()
    }

    @Test
    fun homeShowsRowsAndBannerAndOpensTheirTargets() {
        val home = launch(MainActivity::class.java)
        val top = home.products(R.id.rvYueXiao)
        // The row must hold exactly 20 products already in descending sales order.
        // sortedByDescending is stable, so products with equal sales keep their order and the
        // lists still match.
        assertEquals(20, top.size)
        assertEquals(top.sortedByDescending { it.sales }, top)
        assertTrue(top.all { "器材" in it.title + it.category })
        assertTrue(home.products(R.id.rvHaoPing).all { !it.coupon.isNullOrEmpty() })
        val image = home.findViewById<ViewGroup>(R.id.banner).getChildAt(0)
        val web = awaitStarted("banner") { image.performClick() }
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // Fetches the same news feed over HTTP, so the banner's target can be checked against news
        // items that have at least one photo.
        val news = JsonParser().parse(URL("http://127.0.0.1:18080/api/news?type=233&page=0").readText())
            .asJsonObject["data"].asJsonArray.map { it.asJsonObject }
        assertTrue(web.getStringExtra("url") in news.filter { it["photos"].asJsonArray.size() > 0 }.map { it["url"].asString })
        // Position 0 is top[0], so the detail screen opened from it must show top[0].title.
        home.findViewById<RecyclerView>(R.id.rvYueXiao).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow(started(ProductDetailActivity::class.java))
        assertEquals(top[0].title, detail.findViewById<TextView>(R.id.tvTitle).text)
        home.click(R.id.tvJingSai)
        val products = follow(started(ProductActivity::class.java))
        assertEquals(home.findViewById<TextView>(R.id.tvJingSai).text, products.title())
        val tabs = products.findViewById<TabLayout>(R.id.tabLayout)
        // Tab labels are compared in order against JsonDataManager.tabTitles_JingSai.
        assertEquals(JsonDataManager.tabTitles_JingSai, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }

    @Test
    fun classifyItemOpensTheListForItsLabel() {
        // Routes to main with index 1, where llJianShen must be hidden before the tvJingSai3 list
        // is opened.
        ARouterUtil.toMainActivity(1)
        val main = followNext()
        assertFalse(main.findViewById<View>(R.id.llJianShen).isShown)
        assertEquals("网球拍", main.openList(R.id.tvJingSai3))
    }

    @Test
    fun ballTypeButtonOpensTheListForItsBall() {
        ARouterUtil.toBallTypeActivity()
        assertEquals("足球", followNext().openList(R.id.tvBall1))
    }

    @Test
    fun searchRefusesEmptyAndListsMatches() {
        launch(MainActivity::class.java).findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.performClick()
        val search = follow(started(SearchActivity::class.java))
        val keyword = search.findViewById<EditText>(R.id.edtKeyword)
        // Two spaces count as empty: the toast must appear and no screen may start.
        keyword.setText("  ")
        search.click(R.id.btnSearch)
        assertEquals("请输入搜索内容", lastToast())
        assertNull(nextStarted())
        // The surrounding spaces are dropped before searching, so the list title is the bare
        // keyword.
        keyword.setText(" 乒乓球 ")
        assertEquals("乒乓球", search.openList(R.id.btnSearch))
    }
}
