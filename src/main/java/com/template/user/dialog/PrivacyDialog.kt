/*
 * Centered XPopup dialog that asks the user to accept the user agreement and privacy policy before
 * continuing. Both buttons dismiss the dialog first and then report the choice through
 * PrivacyListener. The body is a spannable string in which two fixed character ranges become
 * clickable links. Each link opens WebActivity: one with a bundled asset page, the other with the
 * URL from PrivacyUtils.
 */
package com.template.user.dialog

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.template.user.R
import com.template.user.activity.WebActivity
import com.template.user.utils.PrivacyUtils

class PrivacyDialog(context: Context, private val mListener: PrivacyListener) :
    CenterPopupView(context) {

    interface PrivacyListener {

        fun onCancel()

        fun onAgreed()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<QMUIRoundButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
            mListener.onCancel()
        }
        findViewById<QMUIRoundButton>(R.id.btnAgreed).setOnClickListener {
            dismiss()
            mListener.onAgreed()
        }

        val blue = ContextCompat.getColor(context, R.color.theme)

        // The eight leading spaces indent the first paragraph and count toward the span offsets
        // below, so any edit to this text shifts the link ranges.
        val spannableString =
            SpannableStringBuilder("        我们非常重视您的个人信息和隐私安全。为了更好保障您的个人权益，请您充分阅读并理解《用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。\n1、为了更好的提供注册登录、商品展示、个性化推荐等服务，我们会根据您使用的具体功能需要，收集必要的用户信息（可能涉及账户、设备、日志等相关信息）；\n2、未经您同意，我们不会从第三方获取、共享或对外提供您的个人信息；\n3、您可以访问、更正、删除个人信息，我们也将提供注销账号、意见反馈。")

        val agreementSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                // The agreement page is a bundled asset, handed to WebActivity through the "url"
                // extra.
                intent.putExtra("url", "file:///android_asset/user_agreement.html")
                context.startActivity(intent)
            }

            // The span draws its own underline and theme color instead of the default link
            // styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = blue
            }
        }

        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", PrivacyUtils.getUrl(context))
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
                ds.color = blue
            }
        }

        // 48..54 covers 《用户协议》, 55..61 covers 《隐私政策》
        spannableString.setSpan(agreementSpan, 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacySpan, 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This covers the same range as agreementSpan, so if the offsets move, all four setSpan
        // calls must change together.
        spannableString.setSpan(ForegroundColorSpan(blue), 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(ForegroundColorSpan(blue), 55, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tvContent = findViewById<TextView>(R.id.tvPrivacyContent)
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
        // and the links would not respond.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString
    }
}
