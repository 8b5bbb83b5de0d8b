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

/**
 * Paged list: page starts at 1, a refresh loads page 1 again and load more asks for the next page;
 * subclasses load a page in loadData and hand it to refreshData.
 */
abstract class BaseListFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    lateinit var adapter: BaseRecyclerAdapter<*>
    var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_base_list

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    abstract fun onItemClick(view: View, position: Int)

    abstract fun onItemChildClick(view: View, position: Int)

    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        adapter = initAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        adapter.seOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                this@BaseListFragment.onItemClick(view, position)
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

    /**
     * Page 1 replaces the list, later pages append; an empty page ends loading more.
     */
    fun refreshData(list: List<Any?>) {
        adapter.showPage(page, list)
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
        refreshLayout?.setEnableLoadMore(list.isNotEmpty())
    }
}
