// Stand-in for com.jingewenku.abrahamcaijin:commonutil's AppToastMgr.
package com.jingewenku.abrahamcaijin.commonutil

import android.content.Context
import android.widget.Toast

object AppToastMgr {

    @JvmStatic
    fun shortToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
