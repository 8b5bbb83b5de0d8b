// Stand-in for SmartRefreshLayout v1: pull-to-refresh through androidx SwipeRefreshLayout, load more at the list's end.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
// alias: inside the class the plain name would mean SwipeRefreshLayout.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener as SmartOnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    private var mRefreshListener: SmartOnRefreshListener? = null
    private var mLoadMoreListener: OnLoadMoreListener? = null
    private var mEnableLoadMore = true
    private var mLoadingMore = false

    init {
        super.setOnRefreshListener { mRefreshListener?.onRefresh(this) }
    }

    fun setOnRefreshListener(listener: SmartOnRefreshListener?) {
        mRefreshListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        mLoadMoreListener = listener
    }

    override fun finishRefresh() {
        isRefreshing = false
    }

    override fun finishLoadMore() {
        mLoadingMore = false
    }

    override fun setEnableLoadMore(enabled: Boolean) {
        mEnableLoadMore = enabled
    }

    /**
     * 直接触发加载更多
     */
    fun autoLoadMore() {
        val listener = mLoadMoreListener ?: return
        if (!mEnableLoadMore || mLoadingMore) return
        mLoadingMore = true
        listener.onLoadMore(this)
    }

    /**
     * Load more starts only when a RecyclerView added as a direct child scrolls to its end, and no
     * footer is shown, whereas SmartRefreshLayout also loads on a pull-up and shows its footer
     * while loading.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        if (child is RecyclerView) {
            child.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // 滑到底部（且确实滑动过）时加载更多
                    val scrolled = dy > 0 || recyclerView.computeVerticalScrollOffset() > 0
                    if (scrolled && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore()
                    }
                }
            })
        }
    }
}
