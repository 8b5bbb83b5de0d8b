/*
 * Fills ProductActivity's title and tabs fields from the launching Intent's "title" and "tabs"
 * extras when ARouter injects that activity. It also fetches the serialization service.
 */
package com.syrifen.template.ui.product

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `ProductActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation<SerializationService>(SerializationService::class.java)
    // Passing any target other than a ProductActivity throws ClassCastException.
    val targetContext = target as ProductActivity
    // A missing "tabs" extra leaves the field null. The element type is not checked by this cast.
    targetContext.tabs = targetContext.intent.getSerializableExtra("tabs") as java.util.ArrayList<String>?
    targetContext.title = targetContext.intent.getStringExtra("title")
  }
}
