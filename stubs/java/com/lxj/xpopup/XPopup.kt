// Stand-in for com.lxj:xpopup's XPopup builder.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {

    class Builder(private val context: Context) {

        private var mDismissOnTouchOutside = true
        private var mDismissOnBackPressed = true

        fun dismissOnTouchOutside(dismiss: Boolean): Builder {
            mDismissOnTouchOutside = dismiss
            return this
        }

        fun dismissOnBackPressed(dismiss: Boolean): Builder {
            mDismissOnBackPressed = dismiss
            return this
        }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.dismissOnTouchOutside = mDismissOnTouchOutside
            popupView.dismissOnBackPressed = mDismissOnBackPressed
            return popupView
        }
    }
}
