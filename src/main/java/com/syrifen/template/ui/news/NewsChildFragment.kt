/*
 * Shows a paged list of sports news for one category code. The code arrives in the fragment
 * arguments, each load asks RetrofitManager for that category's page and passes the result to
 * refreshData, and tapping a row opens WebActivity on the item's url and title.
 */
package com.syrifen.template.ui.news

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.syrifen.template.R
import com.syrifen.template.adapter.SportsNewsAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.net.SportsNews
import com.template.common.net.RetrofitManager
import com.template.user.activity.WebActivity

/**
 * @Description: 文章子界面
 */
class NewsChildFragment : BaseListFragment() {

    override fun loadData() {
        super.loadData()
        // The service gets page minus one, so when page is 1 the request asks for page 0.
        RetrofitManager.loadSportsNews(type, page - 1) {
            refreshData(it)
        }
    }

    /**
     * Holds 227 until initArguments reads the argument. It is also the fallback when the argument
     * has no "type" key.
     */
    private var type = "227"

    companion object {
        fun getInstance(type: String): NewsChildFragment {
            val newsChildFragment = NewsChildFragment()
            val bundle = Bundle()
            // Stored under the same "type" key that initArguments reads back.
            bundle.putString("type", type)
            newsChildFragment.arguments = bundle
            return newsChildFragment
        }
    }

    override fun initArguments() {
        super.initArguments()
        // A fragment made without getInstance has null arguments, and the !! then throws.
        type = arguments!!.getString("type", "227")
    }

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return SportsNewsAdapter(requireContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView?.addDivider(requireContext(), R.drawable.shape_divider_1dp)
    }

    override fun onItemClick(view: View, position: Int) {
        // If the adapter holds no list yet, the tap does nothing.
        adapter.datas?.apply {
            // The cast assumes every item in the adapter is a SportsNews.
            val sportsNews = get(position) as SportsNews
            startActivity(Intent(requireContext(), WebActivity::class.java).apply {
                putExtra("url", sportsNews.url)
                putExtra("title", sportsNews.title)
            })
        }
    }

    override fun onItemChildClick(view: View, position: Int) {

    }
}
