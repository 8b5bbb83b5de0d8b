/*
 * Registers the single route of the "common" group: ContainerActivity, which hosts routed
 * fragments. The root table points the group name "common" at this class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.syrifen.template.ui.ContainerActivity

class `ARouter$$Group$$common` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    atlas["/common/ContainerActivity"] = RouteMeta.build(RouteType.ACTIVITY, ContainerActivity::class.java, "/common/containeractivity", "common", null, -1, Int.MIN_VALUE)
  }
}
