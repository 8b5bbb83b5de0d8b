/*
 * Stateless singleton. Every click routes to the about-us screen through ARouterUtil.
 */
package com.template.user.fragment

import android.view.View
import com.template.user.utils.ARouterUtil

internal object AboutUsClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouterUtil.toAboutUsActivity()
    }
}
