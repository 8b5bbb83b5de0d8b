/*
 * Shows a paged list of Knowledge items read through JsonDataManager, with a divider between rows;
 * tapping a row opens that item's detail page.
 */
package com.syrifen.template.ui.knowledge

import android.view.View
import com.syrifen.template.R
import com.syrifen.template.adapter.KnowledgeAdapter
import com.syrifen.template.ext.addDivider
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListFragment
import com.template.common.data.json.Knowledge
import com.template.common.ext.load
import com.template.common.ext.then
import com.template.common.manager.JsonDataManager
import com.template.user.utils.ARouterUtil

class KnowledgeFragment : BaseListFragment() {

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return KnowledgeAdapter(requireContext())
    }

    override fun initView(view: View) {
        super.initView(view)
        // Safe call skips the divider when the base class has no recyclerView.
        recyclerView?.addDivider(requireContext(), R.drawable.shape_divider_1dp)
    }

    /**
     * The cast assumes every row in datas is a Knowledge object, which holds because loadData only
     * supplies Knowledge lists.
     */
    override fun onItemClick(view: View, position: Int) {
        ARouterUtil.toKnowledgeDetailActivity(adapter.datas[position] as Knowledge)
    }

    override fun onItemChildClick(view: View, position: Int) {
    }

    override fun loadData() {
        super.loadData()

        load {
            // The page counter is shifted down by one, so with page at 1 the request asks for
            // index 0.
            JsonDataManager.getKnowledge(requireContext(), page - 1)
        }.then {
            refreshData(it)
        }
    }
}
