/*
 * Click handler that sends logged-out users to login and logged-in users to the liked-product
 * screen with "footprint".
 */
package com.template.user.fragment

import android.view.View
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

internal object FootprintClickListener: View.OnClickListener {

    override fun onClick(v: View?) {

        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity()
        } else {
            ARouterUtil.toLikeProductActivity("footprint")
        }
    }
}
