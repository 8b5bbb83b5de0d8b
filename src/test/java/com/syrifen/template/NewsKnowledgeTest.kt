/*
 * Checks the news and knowledge tabs of MainActivity, the knowledge detail star and the
 * liked-knowledge list. The expected data comes from outside the UI: the news feed is fetched over
 * HTTP per type and page, and the knowledge items are parsed from the zhishi.json asset. The
 * assertions compare the adapters against those lists. mainTab finds a tab's fragment by its tag.
 * likes reads the knowledge likes of UserManager.mUser, so a test must call loginAs before using
 * it.
 */
package com.syrifen.template

import android.app.Activity
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syrifen.template.ui.knowledge.KnowledgeDetailActivity
import com.template.common.base.BaseListActivity
import com.template.common.base.BaseListFragment
import com.template.common.data.json.Knowledge
import com.template.common.data.net.SportsNews
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.user.activity.LoginActivity
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

class NewsKnowledgeTest : AppTestSupport() {

    /**
     * Lazy, so the asset is parsed at most once per test instance and only when a test uses it.
     */
    private val knowledge by lazy { Gson().fromJson(app.assets.open("zhishi.json").reader(), Array<Knowledge>::class.java).toList() }

    private fun mainTab(index: Int): Fragment {
        ARouterUtil.toMainActivity(index)
        // Finds the tab's fragment by the tag f followed by its index; the !! fails the test when
        // no fragment has that tag.
        return (followNext() as FragmentActivity).supportFragmentManager.findFragmentByTag("f$index")!!
    }

    private fun BaseListFragment.loadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
    }

    private fun <T> BaseListFragment.shows(list: List<T>) {
        // Compares whole lists, so the wait ends only when the adapter holds exactly these items
        // in this order.
        waitUntil("${list.size} items") { adapter.datas == list }
    }

    private fun newsTitles(type: String, page: Int) =
        (Gson().fromJson(URL("http://127.0.0.1:18080/api/news?type=$type&page=$page").readText(), Map::class.java)["data"] as List<*>)
            .map { (it as Map<*, *>)["title"] }

    private fun detail(k: Knowledge): KnowledgeDetailActivity {
        ARouterUtil.toKnowledgeDetailActivity(k)
        return followNext() as KnowledgeDetailActivity
    }

    private val Activity.star get() = findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton

    private fun ImageButton.shows(res: Int) = assertEquals(res, shadowOf(drawable).createdFromResId)

    private fun likes() = DBDataManager.loadLikeByType(UserManager.mUser!!.id, "knowledge")

    @Test
    fun newsTabsListTheirTypePageByPageAndATapOpensTheArticle() {
        val newsFragment = mainTab(2)
        val tabs = newsFragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The four type codes are matched to the tabs by position.
        listOf("227", "228", "231", "233").forEachIndexed { i, type ->
            tabs.getTabAt(i)!!.select()
            waitUntil("tab $i") { newsFragment.childFragmentManager.findFragmentByTag("f$i")?.view != null }
            val child = newsFragment.childFragmentManager.findFragmentByTag("f$i") as BaseListFragment
            // Pages 0 and 1 are fetched. The first load is checked against the first 10 titles,
            // and the load-more against both pages together.
            val titles = newsTitles(type, 0) + newsTitles(type, 1)
            waitUntil("page 1 of $type") { child.adapter.datas.map { (it as SportsNews).title } == titles.take(10) }
            child.loadMore()
            waitUntil("page 2 of $type") { child.adapter.datas.map { (it as SportsNews).title } == titles }
            // Only the first tab goes on to check a row's texts and the article that row opens.
            if (i > 0) return@forEachIndexed
            val first = child.adapter.datas[0] as SportsNews
            val row = child.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals(listOf(first.title, first.type_name, first.time), texts(row))
            row.performClick()
            val web = nextStarted()!!
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            assertEquals(first.url to first.title, web.getStringExtra("url") to web.getStringExtra("title"))
        }
    }

    @Test
    fun knowledgeListShowsTheFirstPageThenTheRestAndTheDetailShowsTheItem() {
        val list = mainTab(3) as BaseListFragment
        // The list grows in steps of 10: the first 10 items, then 20, then the whole asset list.
        // The fourth load-more must leave the list unchanged.
        list.shows(knowledge.take(10))
        list.loadMore()
        list.shows(knowledge.take(20))
        list.loadMore()
        list.shows(knowledge)
        list.loadMore()
        list.shows(knowledge)
        list.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val k = knowledge[1]
        val detail = followNext()
        assertEquals(KnowledgeDetailActivity::class.java, detail.javaClass)
        val shown = listOf(R.id.tvTitle, R.id.tvSourceName, R.id.tvTime, R.id.tvContent).map { detail.findViewById<TextView>(it).text.toString() }
        // The detail screen shows tag in tvSourceName and desc in tvContent.
        assertEquals(listOf(k.title, k.tag, k.time, k.desc), shown)
    }

    @Test
    fun starOpensLoginWhenLoggedOutThenStoresAndRemovesTheLike() {
        val k = knowledge[4]
        val first = detail(k)
        first.star.performClick()
        started(LoginActivity::class.java)
        // The logged-out tap only starts login and leaves the star at its default drawable.
        first.star.shows(R.drawable.ic_star_default)
        loginAs()
        val second = detail(k)
        second.star.performClick()
        assertEquals("关注成功", lastToast())
        second.star.shows(R.drawable.ic_star_selected)
        // The like is stored with the item's Gson JSON as its likeId.
        assertEquals(listOf(Gson().toJson(k)), likes().map { it.likeId })
        // Posting login_success makes the first detail screen, still open, show the like stored
        // from the second one.
        LiveDataBus.get().with("login_success", Boolean::class.java).postValue(true)
        waitUntil("star after login") { shadowOf(first.star.drawable).createdFromResId == R.drawable.ic_star_selected }
        first.star.performClick()
        first.star.shows(R.drawable.ic_star_default)
        // Tapping the now selected star on the first screen removes that like.
        assertEquals(emptyList<Any>(), likes())
    }

    @Test
    fun likedKnowledgeListsExactlyTheLikedItems() {
        loginAs()
        listOf(knowledge[2], knowledge[7]).forEach { detail(it).star.performClick() }
        // A product like and a knowledge like for another user id are added, so the list must
        // filter by both type and user.
        DBDataManager.insertLike(UserManager.mUser!!.id, "7", "product", System.currentTimeMillis())
        DBDataManager.insertLike(UserManager.mUser!!.id + 1, Gson().toJson(knowledge[3]), "knowledge", 0)
        ARouterUtil.toLikeKnowledgeActivity("knowledge")
        val liked = followNext() as BaseListActivity
        assertEquals(setOf(knowledge[2], knowledge[7]), liked.adapter.datas.toSet())
        // The size check also rules out duplicates, which the set comparison would hide.
        assertEquals(2, liked.adapter.datas.size)
        liked.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the first row passes that item as the knowledge Parcelable extra.
        assertEquals(liked.adapter.datas[0], nextStarted()!!.getParcelableExtra<Knowledge>("knowledge"))
    }
}
