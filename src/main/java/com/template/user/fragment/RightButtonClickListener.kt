/*
 * Stateless singleton. With no user in UserManager.mUser it routes to login; otherwise it opens
 * user info using the clicked view's context.
 */
package com.template.user.fragment

import android.view.View
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

internal object RightButtonClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity()
        } else {
            ARouterUtil.toUserInfoActivity(v!!.context)
        }
    }
}
