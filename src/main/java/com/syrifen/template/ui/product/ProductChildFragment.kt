/*
 * Shows a paged list of products for the keyword kept in the "type" argument, loading 10 items per
 * page ordered by "sale_num_desc"; tapping a row opens that product's detail screen.
 */
package com.syrifen.template.ui.product

import android.os.Bundle
import android.view.View
import com.syrifen.template.adapter.ProductAdapter
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.net.Product
import com.template.common.net.RetrofitManager
import com.template.user.utils.ARouterUtil

/**
 * Paged product list for the keyword in "type".
 */
class ProductChildFragment : BaseListFragment() {

    private var type = ""

    companion object {
        /**
         * The keyword is stored in the arguments Bundle so that it survives the fragment being
         * recreated; initArguments reads it back.
         */
        fun getInstance(type: String): ProductChildFragment {
            val fragment = ProductChildFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initArguments() {
        super.initArguments()
        // A missing Bundle or a missing key leaves type as the empty string.
        type = arguments?.getString("type") ?: ""
    }

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return ProductAdapter(requireContext())
    }

    override fun loadData() {
        super.loadData()
        // The page number comes from BaseListFragment; each result is handed to refreshData.
        RetrofitManager.loadProductList(page, 10, type, "sale_num_desc") {
            refreshData(it)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        // The adapter is a ProductAdapter, so the cast to Product matches the rows it holds.
        ARouterUtil.toProductDetailActivity(adapter.datas[position] as Product)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }
}
