/*
 * Builds the 发现 news screen: a title bar, a TabLayout with four sport tabs and a ViewPager2 that
 * holds one NewsChildFragment for each tab. Tabs and pages are matched by index. A page-change
 * callback selects the tab at the new position, and a tab listener moves the pager to the selected
 * tab's position, so swiping and tapping stay in step.
 */
package com.syrifen.template.ui.news

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentViewPagerAdapter
import com.template.common.base.BaseFragment
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * @Description: 新闻界面
 */
class NewsFragment : BaseFragment() {

    companion object {
        fun getInstance(): NewsFragment {
            return NewsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_active
    }

    override fun initView(view: View) {
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = "发现"

        // Label i goes with the fragment added i-th below. For example, 羽毛球 is index 2 and pairs
        // with category 231.
        val tabs = listOf("足球", "篮球", "羽毛球", "马拉松")
        //添加ViewPager页面
        val fragments = ArrayList<Fragment>()
        //移除所有之前显示的标签
        requireView().findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        // Each pass looks the TabLayout up again, then creates, labels and appends one tab.
        tabs.forEach {
            val newTab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
            newTab.text = it
            requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(newTab)
        }
        // Category codes must stay in the same order as the labels. Reordering one list without
        // the other shows the wrong news under a tab.
        fragments.add(NewsChildFragment.getInstance("227"))
        fragments.add(NewsChildFragment.getInstance("228"))
        fragments.add(NewsChildFragment.getInstance("231"))
        fragments.add(NewsChildFragment.getInstance("233"))
        // This must run after the fragments list is filled, because the adapter is built from it
        // here.
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter =
            FragmentViewPagerAdapter(this, fragments)
        //设置ViewPager监听
        requireView().findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            //选中页面
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the tab fires onTabSelected below, which sets the pager to this same
                // position.
                requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .selectTab(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position))
            }
        })
        //设置TabLayout监听
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                //选中标签
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab makes the !! throw.
                    requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem =
                        tab!!.position
                }

                //重新选中标签
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                //未选中标签
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        // Runs after both listeners are attached. The safe call does nothing if there is no tab 0.
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
    }
}
