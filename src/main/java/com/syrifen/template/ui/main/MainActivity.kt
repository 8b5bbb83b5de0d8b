/*
 * Sets up the five main tabs over a ViewPager2 that cannot be swiped, with one fragment, title and
 * icon for each position, and then jumps without animation to the tab given by the "index" extra
 * (0 by default).
 */
package com.syrifen.template.ui.main

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrifen.template.R
import com.syrifen.template.ui.classify.ClassifyFragment
import com.syrifen.template.ui.home.HomeFragment
import com.syrifen.template.ui.knowledge.KnowledgeFragment
import com.syrifen.template.ui.news.NewsFragment
import com.template.common.adapter.FragmentActivityViewPagerAdapter
import com.template.common.base.BaseActivity
import com.template.user.fragment.MineFragment

/**
 * Five tabs; extra "index" picks the one shown first.
 */
class MainActivity : BaseActivity() {

    /**
     * titles, icons and the fragment list below are matched by position, so all three must keep
     * the same order and the same length of five.
     */
    private val titles = listOf("首页", "分类", "发现", "知识", "我的")
    private val icons = listOf(
        R.drawable.ic_tab_home, R.drawable.ic_tab_classify, R.drawable.ic_tab_news,
        R.drawable.ic_tab_knowledge, R.drawable.ic_tab_mine
    )

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        // With swiping off, pages change only through tab taps or setCurrentItem.
        viewPager.isUserInputEnabled = false
        viewPager.adapter = FragmentActivityViewPagerAdapter(
            this, listOf(HomeFragment(), ClassifyFragment(), NewsFragment.getInstance(), KnowledgeFragment(), MineFragment())
        )
        // The false argument turns off autoRefresh, so the tabs are not rebuilt when the adapter
        // reports changes.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), viewPager, false) { tab, position ->
            tab.text = titles[position]
            tab.setIcon(icons[position])
        }.attach()
        // ViewPager2 clamps the item to the adapter's range, so, for example, an index of 7 shows
        // position 4.
        viewPager.setCurrentItem(intent.getIntExtra("index", 0), false)
    }
}
