// Stand-in for com.wuhenzhizao:titlebar's CommonTitleBar: a 48dp bar with a centred title and two image buttons.
package com.wuhenzhizao.titlebar.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wuhenzhizao.titlebar.R

class CommonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    val leftImageButton: ImageButton = createImageButton()
    val rightImageButton: ImageButton = createImageButton()
    val centerTextView: TextView = TextView(context)

    init {
        val barHeight = dp(48)
        minimumHeight = barHeight

        addView(leftImageButton, LayoutParams(barHeight, barHeight).apply {
            addRule(ALIGN_PARENT_LEFT)
            addRule(CENTER_VERTICAL)
        })
        addView(rightImageButton, LayoutParams(barHeight, barHeight).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
        })
        centerTextView.setTextColor(Color.parseColor("#333333"))
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        centerTextView.gravity = Gravity.CENTER
        centerTextView.setSingleLine()
        addView(centerTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(CENTER_IN_PARENT)
            leftMargin = barHeight
            rightMargin = barHeight
        })

        // Only the centre text and the two image attributes are read; CommonTitleBar also honours
        // its other attributes, such as bar colour and text-type side buttons, which this stub
        // ignores.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        centerTextView.text = ta.getString(R.styleable.CommonTitleBar_titleBarCenterText) ?: ""
        setImage(leftImageButton, ta.getResourceId(R.styleable.CommonTitleBar_titleBarLeftImage, 0))
        setImage(rightImageButton, ta.getResourceId(R.styleable.CommonTitleBar_titleBarRightImage, 0))
        ta.recycle()
    }

    private fun createImageButton() = ImageButton(context).apply {
        background = null
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        val padding = dp(12)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * 没有图片的按钮不显示
     */
    private fun setImage(button: ImageButton, resId: Int) {
        if (resId == 0) {
            button.visibility = View.GONE
        } else {
            button.setImageResource(resId)
            button.visibility = View.VISIBLE
        }
    }

    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
