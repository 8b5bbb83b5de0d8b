/*
 * Fills KnowledgeDetailActivity's navigation arguments: inject gets ARouter's
 * SerializationService, casts the target and copies the intent's "knowledge" parcelable extra into
 * its knowledge field.
 */
package com.syrifen.template.ui.knowledge

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `KnowledgeDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // A null target or any other type makes this cast throw.
        val activity = target as KnowledgeDetailActivity
        activity.knowledge = activity.intent.getParcelableExtra("knowledge")
    }
}
