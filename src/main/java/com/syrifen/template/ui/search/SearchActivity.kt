/*
 * Reads a keyword from the edit text when the search button is tapped. Empty input shows a toast;
 * any other keyword goes to the product-list fragment through ARouterUtil.
 */
package com.syrifen.template.ui.search

import android.widget.EditText
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * A keyword opens the product list for it.
 */
class SearchActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
        findViewById<QMUIRoundButton>(R.id.btnSearch).setOnClickListener {
            // Trimming means that input made only of spaces is rejected as empty.
            val keyword = findViewById<EditText>(R.id.edtKeyword).text.toString().trim()
            if (keyword.isEmpty()) {
                AppToastMgr.shortToast(this, "请输入搜索内容")
                return@setOnClickListener
            }
            // The keyword is passed as the type, the same value ProductChildFragment reads from
            // its "type" argument.
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD, keyword)
        }
    }
}
