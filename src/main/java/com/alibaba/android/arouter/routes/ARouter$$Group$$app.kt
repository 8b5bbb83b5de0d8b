/*
 * Registers the "app" group into the map ARouter passes in: each key is a route path, and each
 * value is a RouteMeta built from the route kind, the target class, the lowercased path, the group
 * name, no parameter-type map, priority -1 and an extra flag of Int.MIN_VALUE. ARouter$$Root$$app
 * maps the group name "app" to this class, so loadInto runs once, the first time a route in this
 * group is needed.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.syrifen.template.ui.knowledge.KnowledgeDetailActivity
import com.syrifen.template.ui.like.LikeKnowledgeActivity
import com.syrifen.template.ui.like.LikeProductActivity
import com.syrifen.template.ui.main.MainActivity
import com.syrifen.template.ui.product.BallTypeActivity
import com.syrifen.template.ui.product.ProductActivity
import com.syrifen.template.ui.product.ProductChildFragment
import com.syrifen.template.ui.product.ProductDetailActivity
import com.syrifen.template.ui.search.SearchActivity

class `ARouter$$Group$$app` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    // The map key keeps its capitals, as in "/app/MainActivity", while the RouteMeta's own path is
    // stored lowercased as "/app/mainactivity".
    atlas["/app/MainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/app/mainactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/BallTypeActivity"] = RouteMeta.build(RouteType.ACTIVITY, BallTypeActivity::class.java, "/app/balltypeactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/SearchActivity"] = RouteMeta.build(RouteType.ACTIVITY, SearchActivity::class.java, "/app/searchactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/ProductActivity"] = RouteMeta.build(RouteType.ACTIVITY, ProductActivity::class.java, "/app/productactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/ProductDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, ProductDetailActivity::class.java, "/app/productdetailactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/LikeProductActivity"] = RouteMeta.build(RouteType.ACTIVITY, LikeProductActivity::class.java, "/app/likeproductactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/LikeKnowledgeActivity"] = RouteMeta.build(RouteType.ACTIVITY, LikeKnowledgeActivity::class.java, "/app/likeknowledgeactivity", "app", null, -1, Int.MIN_VALUE)
    atlas["/app/KnowledgeDetailActivity"] = RouteMeta.build(RouteType.ACTIVITY, KnowledgeDetailActivity::class.java, "/app/knowledgedetailactivity", "app", null, -1, Int.MIN_VALUE)
    // This is the only FRAGMENT entry in this group, so navigating here returns a fragment
    // instance instead of starting an activity; ContainerActivity relies on that when it casts the
    // result.
    atlas["/app/ProductChildFragment"] = RouteMeta.build(RouteType.FRAGMENT, ProductChildFragment::class.java, "/app/productchildfragment", "app", null, -1, Int.MIN_VALUE)
  }
}
