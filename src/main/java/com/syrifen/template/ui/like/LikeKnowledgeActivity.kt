/*
 * Lists the knowledge items the logged-in user follows, rebuilt from stored Like records rather
 * than loaded from a source. The type extra picks which records are read; each record's likeId
 * holds a Gson-serialized Knowledge that is parsed back into an item. Tapping a row opens the same
 * detail page used by the knowledge list.
 */
package com.syrifen.template.ui.like

import android.view.View
import com.syrifen.template.R
import com.syrifen.template.adapter.KnowledgeAdapter
import com.syrifen.template.ext.addDivider
import com.google.gson.Gson
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseListActivity
import com.template.common.data.json.Knowledge
import com.template.common.manager.DBDataManager
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

class LikeKnowledgeActivity : BaseListActivity() {

    /**
     * Record type from the "type" intent extra; when it is null, or no user is logged in, loadData
     * never calls refreshData.
     */
    @JvmField
    var type: String? = null

    override fun initAdapter(): BaseRecyclerAdapter<*> {
        return KnowledgeAdapter(this)
    }

    override fun initView() {
        super.initView()
        titleBar?.centerTextView?.text = "我关注的知识"
        recyclerView?.addDivider(this, R.drawable.shape_divider_1dp)
    }

    override fun loadData() {
        super.loadData()

        UserManager.mUser?.let { user ->
            type?.let {
                // Each likeId is JSON written by KnowledgeDetailActivity when following, so it
                // decodes straight back to a Knowledge; a likeId that is not valid JSON makes
                // fromJson throw.
                val knowledge = DBDataManager.loadLikeByType(user.id, it).map { like ->
                    Gson().fromJson(like.likeId, Knowledge::class.java)
                }
                if (knowledge.isEmpty()) {
                    refreshData(listOf())
                } else {
                    refreshData(knowledge)
                }
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        ARouterUtil.toKnowledgeDetailActivity(adapter.datas[position] as Knowledge)
    }

    override fun onItemChildClick(view: View?, position: Int) {
    }
}
