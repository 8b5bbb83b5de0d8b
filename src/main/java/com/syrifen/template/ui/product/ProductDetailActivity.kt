/*
 * Shows one product injected into the product field and keeps two kinds of Like rows in
 * DBDataManager for the logged-in user: a "product" like switched by the star button, and a single
 * "footprint" like recording the visit. A login_success event on LiveDataBus re-runs updateView,
 * and the buy button fetches a coupon link and opens it in WebActivity.
 */
package com.syrifen.template.ui.product

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.luck.picture.lib.tools.ToastUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.common.data.db.Like
import com.template.common.data.net.Product
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager
import com.template.common.utils.LiveDataBus
import com.template.common.utils.image.GlideImageLoader
import com.template.user.activity.WebActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Product detail: the star works like KnowledgeDetailActivity's with a "product" like on the
 * product id; a logged-in view is kept once as a "footprint" like; buy opens the coupon link.
 */
class ProductDetailActivity : BaseActivity() {

    @JvmField
    var product: Product? = null
    /**
     * Holds the current user's "product" like for this product; null means the product is not
     * starred, and the star button relies on this.
     */
    private var like: Like? = null

    override fun getLayoutId(): Int = R.layout.activity_product_detail

    /**
     * When product is null the views keep their layout defaults, but updateView still runs; it
     * then returns early at the product check.
     */
    override fun initView() {
        product?.let {
            findViewById<TextView>(R.id.tvTitle).text = it.title
            findViewById<TextView>(R.id.tvPrice).text = "¥${it.price}"
            findViewById<TextView>(R.id.tvSales).text = "已售 ${it.sales}"
            findViewById<TextView>(R.id.tvCoupon).text = it.coupon ?: ""
            GlideImageLoader.create(findViewById<ImageView>(R.id.ivPic)).loadImage(it.pic, R.drawable.ic_pic_empty_news)
        }
        updateView()
    }

    /**
     * After a login somewhere else, this refreshes the star icon and records the footprint without
     * reopening the screen.
     */
    override fun initLiveDataBus() {
        LiveDataBus.get().with("login_success", Boolean::class.java)
            .observe(this, Observer {
                updateView()
            })
    }

    override fun setListener() {
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
        titleBar.rightImageButton.setOnClickListener {
            // Without a user, the tap only opens login, and nothing is read or stored.
            if (UserManager.mUser == null) {
                ARouterUtil.toLoginActivity()
                return@setOnClickListener
            }
            if (like != null) {
                // like is cleared only when the delete succeeds, so after a failure the star stays
                // set and another tap tries again.
                if (DBDataManager.deleteLike(like!!)) {
                    titleBar.rightImageButton.setImageResource(R.drawable.ic_star_default)
                    like = null
                    ToastUtils.s(this, "取消收藏成功")
                } else {
                    ToastUtils.s(this, "取消收藏失败")
                }
            } else {
                // The like id is the product id as text, with the current time; insertLike's
                // result decides the icon below, and null counts as failure.
                like = DBDataManager.insertLike(
                    UserManager.mUser!!.id, product!!.id.toString(), "product", System.currentTimeMillis()
                )
                if (like != null) {
                    titleBar.rightImageButton.setImageResource(R.drawable.ic_star_selected)
                    ToastUtils.s(this, "收藏成功")
                } else {
                    ToastUtils.s(this, "收藏失败")
                }
            }
        }
        findViewById<QMUIRoundButton>(R.id.btnBuy).setOnClickListener {
            product?.let { product ->
                addDisposable(RetrofitManager.loadPrivilege(product.id) {
                    startActivity(Intent(this, WebActivity::class.java).apply {
                        putExtra("url", it.tbk_privilege_get_response.result.data.coupon_click_url)
                        putExtra("title", product.title)
                    })
                })
            }
        }
    }

    /**
     * With a user: shows the stored star and keeps this view as a footprint once.
     */
    private fun updateView() {
        // With no logged-in user or no product, the method returns, leaving the star at its layout
        // default.
        val user = UserManager.mUser ?: return
        val id = product?.id?.toString() ?: return
        // The stored like is reloaded on every call, so a star set on another screen or before a
        // login is shown correctly.
        like = DBDataManager.loadLikeByLikeId(user.id, id, "product")
        findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.setImageResource(
            if (like == null) R.drawable.ic_star_default else R.drawable.ic_star_selected
        )
        // Checking before inserting keeps one footprint per user and product, so later visits do
        // not change its stored time.
        if (DBDataManager.loadLikeByLikeId(user.id, id, "footprint") == null) {
            DBDataManager.insertLike(user.id, id, "footprint", System.currentTimeMillis())
        }
    }
}
