/*
 * Click handler that opens login when no user is logged in and otherwise does nothing.
 */
package com.template.user.fragment

import android.view.View
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil

internal object NameClickListener: View.OnClickListener {

    override fun onClick(v: View?) {

        if (UserManager.mUser == null) {
            ARouterUtil.toLoginActivity()
        }
    }
}
