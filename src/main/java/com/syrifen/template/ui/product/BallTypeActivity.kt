/*
 * Shows a menu of racket, bat and ball types. Each label opens the product child screen through
 * ARouterUtil, which receives FRAGMENT_PRODUCT_CHILD and that label's type name. The title bar's
 * back button closes the activity. All the wiring is in setListener, and initView is left empty.
 */
package com.syrifen.template.ui.product

import android.widget.TextView

import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * @Description: 球拍列表
 */
class BallTypeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ball_type
    }


    /**
     * Nothing to set up here, because the layout is static and all behaviour is attached in
     * setListener.
     */
    override fun initView() {
    }

    override fun setListener() {
        // The base listeners are set first, then the ones for this screen.
        super.setListener()
        // 左上角返回按钮
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
        // Four equipment views follow, tvBat1 to tvBat4. Each view is tied to its type string only
        // by the listener here, so changing a label in the layout does not change what is sent.
        findViewById<TextView>(R.id.tvBat1).setOnClickListener {
            // The second argument is the type name handed to the opened screen. The text shown on
            // the view is not used.
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"羽毛球拍")
        }
        findViewById<TextView>(R.id.tvBat2).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"乒乓球拍")
        }
        findViewById<TextView>(R.id.tvBat3).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"网球拍")
        }
        findViewById<TextView>(R.id.tvBat4).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"棒球棒")
        }

        // Eight ball views follow, tvBall1 to tvBall8, in the same pattern.
        findViewById<TextView>(R.id.tvBall1).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"足球")
        }
        findViewById<TextView>(R.id.tvBall2).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"篮球")
        }
        findViewById<TextView>(R.id.tvBall3).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"羽毛球")
        }
        findViewById<TextView>(R.id.tvBall4).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"乒乓球")
        }
        findViewById<TextView>(R.id.tvBall5).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"网球")
        }
        findViewById<TextView>(R.id.tvBall6).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"棒球")
        }
        findViewById<TextView>(R.id.tvBall7).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"橄榄球")
        }
        findViewById<TextView>(R.id.tvBall8).setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,"手球")
        }
    }
}
