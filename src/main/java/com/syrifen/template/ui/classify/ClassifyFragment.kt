/*
 * Builds the category screen: it sets the title text, fills a ViewPager2 with one
 * ClassifyChildFragment for each entry of tabs, and has a TabLayoutMediator label each tab with
 * the same entry.
 */
package com.syrifen.template.ui.classify

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syrifen.template.R
import com.template.common.adapter.FragmentViewPagerAdapter
import com.template.common.base.BaseFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 分类: one tab a category, each showing its ClassifyChildFragment section.
 */
class ClassifyFragment : BaseFragment() {

    // The same names ClassifyChildFragment matches.
    private val tabs = listOf(
        "\u7ade\u8d5b\u5668\u6750",
        "\u5065\u8eab\u5668\u6750",
        "\u6821\u4f53\u5668\u6750",
        "\u573a\u9986\u5668\u6750",
        "\u5eb7\u4f53\u5668\u6750",
        "\u8fd0\u52a8\u62a4\u5177",
        "\u8fd0\u52a8\u670d\u9970",
        "\u4f11\u95f2\u7528\u54c1"
    )

    /**
     * It reuses the fragment_active layout, which has to provide the titleBar, viewPager and
     * tabLayout ids looked up below.
     */
    override fun getLayoutId(): Int = R.layout.fragment_active

    override fun initView(view: View) {
        view.findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = "分类"
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        // Fragments are built in tabs order, so page N and tab N always share the same name, and
        // the pager's size equals tabs.size.
        viewPager.adapter = FragmentViewPagerAdapter(this, tabs.map { ClassifyChildFragment.getInstance(it) })
        // attach() creates the tabs from the adapter and keeps the tabs and the pages in sync; the
        // lambda only sets each tab's label.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }
}
