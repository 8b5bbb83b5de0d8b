// Stand-in for com.lxj:xpopup's CenterPopupView: the layout of getImplLayoutId() centred on the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater

open class CenterPopupView(context: Context) : BasePopupView(context) {

    override fun initPopupContent() {
        val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        // 内容区域吃掉点击，避免被当作点击外部
        content.isClickable = true
        (content.layoutParams as LayoutParams).gravity = Gravity.CENTER
        addView(content)
    }
}
