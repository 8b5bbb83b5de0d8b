/*
 * Registers InteractAppImpl as a PROVIDER route at "/provider/interact/app" in the "provider"
 * group, so navigating to that path yields the provider object rather than a screen.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.syrifen.template.arouter.InteractAppImpl

class `ARouter$$Group$$provider` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    atlas["/provider/interact/app"] = RouteMeta.build(RouteType.PROVIDER, InteractAppImpl::class.java, "/provider/interact/app", "provider", null, -1, Int.MIN_VALUE)
  }
}
