/*
 * Lists products from the logged-in user's stored Like records of the given type, fetched over the
 * network by id. The type extra chooses the title as well as the records read. Record ids are
 * joined into one comma-separated string for RetrofitManager.loadProductList, whose callback feeds
 * the adapter.
 */
package com.syrifen.template.ui.like

import android.view.View
import com.syrifen.template.adapter.ProductAdapter
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListActivity
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

class LikeProductActivity : BaseListActivity() {
    @JvmField
    var type: String? = null

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return ProductAdapter(this)
    }

    override fun initView() {
        super.initView()
        // Only the exact value "product" gets the favourites title; any other value, null
        // included, gets the browsing history title.
        titleBar?.centerTextView?.text = if (type == "product") "我的收藏" else "浏览历史"
    }

    override fun loadData() {
        super.loadData()

        UserManager.mUser?.let { user ->
            type?.let {
                val list = DBDataManager.loadLikeByType(user.id, it)
                // With no records the list is cleared and the network call is skipped, so an empty
                // id string is never sent.
                if (list.isEmpty()) {
                    refreshData(emptyList())
                    return
                }
                // Example: records with likeIds "12" and "40" give "12,40".
                val ids = list.joinToString(",") { like -> like.likeId }

                RetrofitManager.loadProductList(ids) {
                    refreshData(it)
                }
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        ARouterUtil.toProductDetailActivity(adapter.datas[position] as Product)
    }

    override fun onItemChildClick(view: View?, position: Int) {
    }
}
