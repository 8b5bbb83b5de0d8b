/*
 * Dialog whose content is a bare ProgressBar. setCancelable(false) stops back from closing it, so
 * hideLoading must be called to close it.
 */
package com.template.common.widget

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A small modal spinner.
 */
class ProgressLoading(context: Context) : Dialog(context) {

    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    fun showLoading() {
        show()
    }

    fun hideLoading() {
        dismiss()
    }
}
