/*
 * Registers the five user screens of the "user" group, all of them activities. Every key except
 * two is already lowercase, so it equals the stored path; the root table maps the group name
 * "user" here.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.template.user.activity.AboutUsActivity
import com.template.user.activity.FeedbackActivity
import com.template.user.activity.LoginActivity
import com.template.user.activity.RegisterActivity
import com.template.user.activity.UserInfoActivity

class `ARouter$$Group$$user` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
    atlas["/user/login"] = RouteMeta.build(RouteType.ACTIVITY, LoginActivity::class.java, "/user/login", "user", null, -1, Int.MIN_VALUE)
    atlas["/user/register"] = RouteMeta.build(RouteType.ACTIVITY, RegisterActivity::class.java, "/user/register", "user", null, -1, Int.MIN_VALUE)
    // The key "/user/userInfo" and the stored path "/user/userinfo" differ only in case;
    // "/user/aboutUs" below follows the same pattern.
    atlas["/user/userInfo"] = RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity::class.java, "/user/userinfo", "user", null, -1, Int.MIN_VALUE)
    atlas["/user/feedback"] = RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity::class.java, "/user/feedback", "user", null, -1, Int.MIN_VALUE)
    atlas["/user/aboutUs"] = RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity::class.java, "/user/aboutus", "user", null, -1, Int.MIN_VALUE)
  }
}
