// Stand-in for com.lxj:xpopup's BasePopupView: the popup's views shown over a dimmed background in a Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    private var mDialog: Dialog? = null
    private var mCreated = false

    init {
        setBackgroundColor(Color.parseColor("#80000000"))
        setOnClickListener {
            if (dismissOnTouchOutside) dismiss()
        }
    }

    open fun getImplLayoutId(): Int = 0

    /** 加入弹窗的内容 */
    protected abstract fun initPopupContent()

    /** 内容加入之后调用一次 */
    protected open fun onCreate() {
    }

    /**
     * Shows the popup in a Dialog at once, with no show or dismiss animation, unlike XPopup, which
     * animates popups in and out.
     */
    open fun show(): BasePopupView {
        if (!mCreated) {
            mCreated = true
            initPopupContent()
            onCreate()
        }
        val dialog = mDialog ?: Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).also {
            it.setContentView(this)
            mDialog = it
        }
        dialog.setCancelable(dismissOnBackPressed)
        dialog.show()
        return this
    }

    fun dismiss() {
        mDialog?.dismiss()
    }
}
