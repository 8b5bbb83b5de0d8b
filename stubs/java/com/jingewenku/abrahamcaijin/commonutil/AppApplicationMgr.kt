// Stand-in for com.jingewenku.abrahamcaijin:commonutil's AppApplicationMgr.
package com.jingewenku.abrahamcaijin.commonutil

import android.content.Context

object AppApplicationMgr {

    @JvmStatic
    fun getPackageName(context: Context): String = context.packageName
}
