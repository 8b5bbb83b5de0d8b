/*
 * When ARouter injects a LikeProductActivity, this first looks up the SerializationService and
 * then copies the intent's "type" extra into the activity's type field.
 */
package com.syrifen.template.ui.like

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LikeProductActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a LikeProductActivity.
        val activity = target as LikeProductActivity
        // "product" lists the starred products, "footprint" the browsing history.
        activity.type = activity.intent.getStringExtra("type")
    }
}
