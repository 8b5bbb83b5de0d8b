/*
 * Activity form of the paged list, with a title bar whose back button finishes the screen.
 * initView finds the views, builds the adapter and passes everything to bindList. A refresh sets
 * page back to 1 and a load more raises it by one, then loadData runs. The subclass hands the
 * loaded rows to refreshData, which calls showPage with the current page.
 */
package com.template.common.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
    /**
     * Set only in initView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseRecyclerAdapter<*>
    /**
     * loadData reads this. For example, two load-mores after a refresh leave it at 3.
     */
    var page = 1

    override fun getLayoutId(): Int = R.layout.activity_base_list

    abstract fun initAdapter(): BaseRecyclerAdapter<*>

    abstract fun onItemClick(view: View?, position: Int)

    abstract fun onItemChildClick(view: View?, position: Int)

    override fun initView() {
        titleBar = findViewById(R.id.titleBar)
        recyclerView = findViewById(R.id.recyclerView)
        refreshLayout = findViewById(R.id.refreshLayout)
        // The adapter must exist before bindList attaches it to the RecyclerView.
        adapter = initAdapter()
        titleBar?.leftImageButton?.setOnClickListener { finish() }
        // page changes before loadData runs, so loadData always sees the page it should fetch.
        bindList(recyclerView, refreshLayout, adapter, ::onItemClick) { next ->
            page = if (next) page + 1 else 1
            loadData()
        }
    }

    fun refreshData(list: List<Any?>) {
        // Uses page as it stands now, so call this before another refresh or load more changes it.
        showPage(refreshLayout, adapter, page, list)
    }
}
