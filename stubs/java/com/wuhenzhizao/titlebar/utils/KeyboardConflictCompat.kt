// Stand-in for com.wuhenzhizao:titlebar's KeyboardConflictCompat: lets the window resize above the soft keyboard.
package com.wuhenzhizao.titlebar.utils

import android.view.Window
import android.view.WindowManager

object KeyboardConflictCompat {

    @JvmStatic
    fun assistWindow(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
