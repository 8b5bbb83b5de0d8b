package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

// ARouter finds the route tables by the class name prefix in this package; each group is loaded on
// its first use.
class `ARouter$$Root$$app` : IRouteRoot {
  /**
   * Maps each group name to its table class. A path whose first segment is not listed here cannot
   * be resolved.
   */
  override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
    routes["app"] = `ARouter$$Group$$app`::class.java
    routes["common"] = `ARouter$$Group$$common`::class.java
    routes["provider"] = `ARouter$$Group$$provider`::class.java
    routes["user"] = `ARouter$$Group$$user`::class.java
  }
}
