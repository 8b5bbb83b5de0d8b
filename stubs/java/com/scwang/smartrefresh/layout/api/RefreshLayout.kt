// Stand-in for SmartRefreshLayout v1's api.RefreshLayout.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {

    fun finishRefresh()

    fun finishLoadMore()

    fun setEnableLoadMore(enabled: Boolean)
}
