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
        // adapter is lateinit, so refreshData before initView throws.
        adapter = initAdapter()
        // The page changes before loadData runs, so refreshData passes showPage the page just
        // requested. For example, page 3 with load more asks for 4, and a refresh asks for 1.
        bindList(recyclerView, refreshLayout, adapter, ::onItemClick) { next ->
            page = if (next) page + 1 else 1
            loadData()
        }
    }

    fun refreshData(list: List<Any?>) {
        showPage(refreshLayout, adapter, page, list)
    }
}

/**
 * Shared by the list bases: item taps go to onItemClick; a refresh asks loadPage for page 1 again
 * (next false) and load more for the next page (next true).
 */
internal fun bindList(
    recyclerView: RecyclerView?, refreshLayout: SmartRefreshLayout?, adapter: BaseRecyclerAdapter<*>,
    onItemClick: (View, Int) -> Unit, loadPage: (next: Boolean) -> Unit
) {
    // With a null recyclerView nothing is attached, but the click and paging listeners below are
    // still set.
    recyclerView?.layoutManager = LinearLayoutManager(recyclerView?.context)
    recyclerView?.adapter = adapter
    adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) = onItemClick(view, position)
    })
    // Both listeners funnel into loadPage, so the caller owns the page counter. This function
    // never changes it.
    refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) = loadPage(false)
    })
    refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) = loadPage(true)
    })
}

/**
 * Page 1 replaces the list, later pages append; an empty page ends loading more.
 */
internal fun showPage(refreshLayout: SmartRefreshLayout?, adapter: BaseRecyclerAdapter<*>, page: Int, list: List<Any?>) {
    // The adapter gets the rows before the spinners stop, so the list never shows an empty gap.
    adapter.showPage(page, list)
    // Both are finished whichever one started the load, so the caller need not track which.
    refreshLayout?.finishRefresh()
    refreshLayout?.finishLoadMore()
    // An empty page turns load more off, and any later non-empty page, such as a refresh, turns it
    // back on. A short page like 5 of 10 leaves it on, so one more empty request marks the end.
    refreshLayout?.setEnableLoadMore(list.isNotEmpty())
}
