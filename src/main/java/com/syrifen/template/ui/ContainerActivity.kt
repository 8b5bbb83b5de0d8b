/*
 * Hosts one routed fragment under a title bar. The title comes from the "title" extra, the
 * fragment is built by ARouter from the "path" extra and receives all the intent extras, and the
 * back button finishes the activity.
 */
package com.syrifen.template.ui

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Shows extra "title" and the fragment routed at extra "path", which gets the extras as its
 * arguments.
 */
class ContainerActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_container

    override fun initView() {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = intent.getStringExtra("title") ?: ""
        // After recreation the FragmentManager has already restored the fragment in flContainer,
        // so this check stops a second copy from being created and added over it.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            // The route must be a FRAGMENT route, or the cast to Fragment throws; passing
            // with(intent.extras) forwards all the extras, "title" and "path" included.
            val fragment = ARouter.getInstance().build(intent.getStringExtra("path")).with(intent.extras).navigation() as Fragment
            supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
        }
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
    }
}
