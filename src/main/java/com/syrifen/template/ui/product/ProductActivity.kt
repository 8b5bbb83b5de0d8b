/*
 * Shows a tabbed product screen whose title and tab names come from injected Intent extras. Each
 * tab name becomes both a tab label and a ProductChildFragment page at the same index. As in the
 * news screen, a page callback and a tab listener keep the pager and the tabs in step. initView
 * reads both fields, so they must be filled before it runs; if they are still null, the title is
 * empty and no pages are created.
 */
package com.syrifen.template.ui.product

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.syrifen.template.R
import com.google.android.material.tabs.TabLayout
import com.template.common.adapter.FragmentActivityViewPagerAdapter
import com.template.common.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class ProductActivity : BaseActivity() {

    @JvmField
    @Autowired
    var title: String? = null

    @JvmField
    @Autowired
    var tabs: ArrayList<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_product
    }

    override fun initView() {
        // A null title shows an empty string.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = title ?: ""
        val fragments = ArrayList<Fragment>()
        findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        // One loop builds each page and its label together, so their indexes cannot drift apart.
        // Duplicate names produce duplicate tabs.
        tabs?.forEach {
            fragments.add(ProductChildFragment.getInstance(it))
            val newTab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            newTab.text = it
            findViewById<TabLayout>(R.id.tabLayout).addTab(newTab)
        }
        // With null or empty tabs, the adapter gets an empty list.
        findViewById<ViewPager2>(R.id.viewPager).adapter =
            FragmentActivityViewPagerAdapter(this, fragments)
        //设置ViewPager监听
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            //选中页面
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Selecting the tab triggers onTabSelected, which sets the pager to this same
                // position.
                findViewById<TabLayout>(R.id.tabLayout)
                    .selectTab(findViewById<TabLayout>(R.id.tabLayout).getTabAt(position))
            }
        })

        //设置TabLayout监听
        findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                //选中标签
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab makes the !! throw.
                    findViewById<ViewPager2>(R.id.viewPager).currentItem =
                        tab!!.position
                }

                //重新选中标签
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                //未选中标签
                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        // When tabs is null or empty there is no tab 0, and the safe call skips the selection.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
    }

    override fun setListener() {
        super.setListener()
        // 左上角返回按钮
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            // Closes the activity and returns to the previous screen.
            finish()
        }
    }
}
