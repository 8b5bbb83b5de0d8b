/*
 * When ARouter injects a ProductDetailActivity, this looks up the SerializationService and then
 * sets the activity's product field from the intent.
 */
package com.syrifen.template.ui.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ProductDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as ProductDetailActivity
        // getParcelableExtra returns null when there is no "product" extra, and the activity's
        // views then stay unfilled.
        activity.product = activity.intent.getParcelableExtra("product")
    }
}
