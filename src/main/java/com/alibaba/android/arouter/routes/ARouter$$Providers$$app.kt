/*
 * Maps the interface name com.template.user.arouter.InteractApp to the same InteractAppImpl route,
 * so ARouter can also find the provider by its type and not only by "/provider/interact/app".
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.syrifen.template.arouter.InteractAppImpl

class `ARouter$$Providers$$app` : IProviderGroup {
  override fun loadInto(providers: MutableMap<String, RouteMeta>) {
    providers["com.template.user.arouter.InteractApp"] = RouteMeta.build(RouteType.PROVIDER, InteractAppImpl::class.java, "/provider/interact/app", "provider", null, -1, Int.MIN_VALUE)
  }
}
