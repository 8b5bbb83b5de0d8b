/*
 * Builds per-package key strings by appending a fixed suffix, e.g. package "a.b" gives
 * "a.b_privacy_key".
 */
package com.template.user.utils

import android.content.Context
import com.jingewenku.abrahamcaijin.commonutil.AppApplicationMgr

object SPKeys {

    fun getPrivacyKey(context: Context) = AppApplicationMgr.getPackageName(context) + "_privacy_key"

    fun getPermissionKey(context: Context) = AppApplicationMgr.getPackageName(context) + "_permission_key"
}
