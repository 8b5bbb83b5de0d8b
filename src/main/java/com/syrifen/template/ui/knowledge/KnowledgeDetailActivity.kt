/*
 * Shows one Knowledge item passed in through navigation, and lets the logged-in user follow or
 * unfollow it with the title bar's right button. A follow is a Like record kept through
 * DBDataManager under the user id, the item serialized to JSON with Gson, and the type
 * "knowledge". The like field caches that record so the click handler knows whether to delete or
 * insert. updateView re-reads the record and sets the star icon, both from initView and whenever a
 * "login_success" event arrives on LiveDataBus. loadData fills the text and cover image from
 * knowledge.
 */
package com.syrifen.template.ui.knowledge

import androidx.lifecycle.Observer
import com.syrifen.template.R
import com.google.gson.Gson
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.data.db.Like
import com.template.common.data.json.Knowledge
import com.template.common.manager.DBDataManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.image.GlideImageLoader
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.activity_knowledge_detail.*

class KnowledgeDetailActivity : BaseActivity() {

    // Assigned from the intent's "knowledge" parcelable by the injector class; when null the views
    // stay unfilled and the Like key becomes Gson's JSON for null.
    @JvmField
    var knowledge: Knowledge? = null
    // Current user's follow record for this item, or null when not followed or nobody is logged
    // in; the click handler branches on it.
    var like: Like? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_knowledge_detail
    }

    override fun initView() {
        updateView()
    }

    override fun initLiveDataBus() {
        // updateView returns early while nobody is logged in, so it is run again once a login
        // succeeds to show the right star.
        LiveDataBus.get().with("login_success", Boolean::class.java)
            .observe(this, Observer {
                updateView()
            })
    }

    override fun loadData() {
        super.loadData()
        knowledge?.let {
            tvTitle.text = it.title
            tvSourceName.text = it.tag
            tvTime.text = it.time
            tvContent.text = it.desc
            GlideImageLoader.create(ivCover)
                .loadImage(it.cover, R.drawable.ic_pic_empty_news)
        }
    }

    override fun setListener() {
        super.setListener()
        titleBar.leftImageButton.setOnClickListener {//返回
            finish()
        }
        titleBar.rightImageButton.setOnClickListener {//关注
            // A follow needs a user id, so a tap without a user opens login instead; the
            // login_success observer then refreshes the icon.
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
                return@setOnClickListener
            }
            if (like != null) {
                if (DBDataManager.deleteLike(like!!)) {
                    titleBar.rightImageButton.setImageResource(R.drawable.ic_star_default)
                    // Cleared only after a successful delete, so a failed delete keeps both the
                    // record and the selected star.
                    like = null
                    ToastUtils.s(this, "取消关注成功")
                } else {
                    ToastUtils.s(this, "取消关注失败")
                }
            } else {
                // The likeId is the whole item as JSON, and a null result from the insert is
                // reported as a failed follow.
                like = DBDataManager.insertLike(
                    UserManager.mUser!!.id,
                    Gson().toJson(knowledge),
                    "knowledge",
                    System.currentTimeMillis()
                )
                if (like != null) {
                    titleBar.rightImageButton.setImageResource(R.drawable.ic_star_selected)
                    ToastUtils.s(this, "关注成功")
                } else {
                    ToastUtils.s(this, "关注失败")
                }
            }
        }
    }

    private fun updateView() {
        if (UserManager.mUser == null) {
            return
        }
        // Same key as the insert, so a later lookup only matches when Gson produces the identical
        // string for this item.
        like = DBDataManager.loadLikeByLikeId(UserManager.mUser!!.id, Gson().toJson(knowledge), "knowledge")
        if (like == null) {
            titleBar.rightImageButton.setImageResource(R.drawable.ic_star_default)
        } else {
            titleBar.rightImageButton.setImageResource(R.drawable.ic_star_selected)
        }
    }
}
