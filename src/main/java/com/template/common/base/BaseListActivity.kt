package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.template.common.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Paged list screen with a title bar; paging works as in BaseListFragment.
 */
abstract class BaseListActivity : BaseActivity() {

    var recyclerView: RecyclerView? = null
    var titleBar: CommonTitleBar? = null
    private var refreshLayout: SmartRefreshLayout? = null
    lateinit var adapter: BaseRecyclerAdapter<*>
    var page = 1

    override fun getLayoutId(): Int = R.layout.activity_base_list

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    abstract fun onItemClick(view: View?, position: Int)

    abstract fun onItemChildClick(view: View?, position: Int)

    override fun initView() {
        titleBar = findViewById(R.id.titleBar)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        adapter = initAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        titleBar?.leftImageButton?.setOnClickListener { finish() }
        adapter.seOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@BaseListActivity.onItemClick(view, position)
            }
        })
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })
        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                loadData()
            }
        })
    }

    fun refreshData(list: List<Any?>) {
        adapter.showPage(page, list)
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        refreshLayout?.setEnableLoadMore(list.isNotEmpty())
    }
}
