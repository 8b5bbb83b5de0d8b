/*
 * Fills LikeKnowledgeActivity's navigation arguments: inject gets ARouter's SerializationService,
 * casts the target and copies the intent's "type" string extra into its type field.
 */
package com.syrifen.template.ui.like

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LikeKnowledgeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val activity = target as LikeKnowledgeActivity
        activity.type = activity.intent.getStringExtra("type")
    }
}
