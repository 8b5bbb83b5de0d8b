/*
 * Runs a sign-up screen that checks phone number, captcha, user name, password and consent, then
 * creates an account through LeanCloud. initData fetches a captcha image and keeps its digest in
 * captchaDigest. The register button calls verifyCaptcha, which validates the fields in order and,
 * only after the server accepts the typed code, calls register to sign the user up. The loading
 * dialog opened before the captcha check stays up through sign-up and is closed in each result
 * callback. A failed captcha check fetches a new captcha, replacing the stored digest, and clears
 * the code field.
 */
package com.template.user.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import cn.leancloud.AVException
import cn.leancloud.AVUser
import cn.leancloud.sms.AVCaptcha
import cn.leancloud.sms.AVCaptchaDigest
import cn.leancloud.sms.AVCaptchaOption

import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.common.utils.RegularUtil
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.utils.PrivacyUtils

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity() {

    // Stays null until the first captcha loads; while it is null, verifyCaptcha loads it again.
    private var captchaDigest: AVCaptchaDigest? = null

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initView() {
        // The span offsets below index into this exact text: 5 to 11 covers the first bracketed
        // title including its brackets, and 12 to 18 covers the second, so changing the wording
        // means moving the offsets.
        val protocolStyleString = SpannableString("勾选即同意《用户协议》和《隐私政策》")

        protocolStyleString.setSpan(object : ClickableSpan() {

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Both links are drawn in the theme color with no underline, so they read as
                // styled text rather than default links.
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.theme)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                // The agreement opens a bundled asset page, while the privacy link below gets its
                // address from PrivacyUtils.
                intent.putExtra("url", "file:///android_asset/user_agreement.html")
                startActivity(intent)
            }
        }, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        protocolStyleString.setSpan(object : ClickableSpan() {

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.theme)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, WebActivity::class.java)
                intent.putExtra("url", PrivacyUtils.getUrl(this@RegisterActivity))
                startActivity(intent)
            }
        }, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvPolicy.text = protocolStyleString
        // Without LinkMovementMethod the ClickableSpans would still be styled but would not
        // respond to taps.
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData() {
        loadCaptcha()
    }

    override fun setListener() {
        titleBar.leftImageButton.setOnClickListener {
            finish()
        }
        btnRegister.setOnClickListener {
            verifyCaptcha()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun loadCaptcha() {
        val option = AVCaptchaOption()
        option.width = 80
        option.height = 30

        val disposable = AVCaptcha.requestCaptchaInBackground(option)
                .subscribe({
                    captchaDigest = it

                    GlideImageLoader.create(ivCaptcha).loadImage(it.captchaUrl)

                }, {
                    AppToastMgr.shortToast(this, "验证码加载失败")
                })
        addDisposable(disposable)
    }

    private fun verifyCaptcha() {
        // A tap before the captcha image has loaded asks for it again.
        if (captchaDigest == null) {
            loadCaptcha()
            return
        }

        // The checks run in this order and stop at the first failure with a toast. The consent box
        // is checked last, so field errors show before it.
        if (!RegularUtil.isMobile(edtPhone.text.toString())) {
            AppToastMgr.shortToast(this, "请输入正确的手机号")
            return
        }

        if (edtCode.text.toString().isEmpty()) {
            AppToastMgr.shortToast(this, "验证码不可以为空")
            return
        }

        if (edtName.text.toString().isEmpty()) {
            AppToastMgr.shortToast(this, "用户名不可以为空")
            return
        }

        if (edtPassword.text.toString().isEmpty()) {
            AppToastMgr.shortToast(this, "密码不可以为空")
            return
        }

        // This counts the characters of the raw text, so a five-character password stops here and
        // a six-character one passes.
        if (edtPassword.text!!.length < 6) {
            AppToastMgr.shortToast(this, "请输入大于六位数的密码")
            return
        }

        if (!ivChoose.isChecked) {
            AppToastMgr.shortToast(this, "请同意《用户协议》和《隐私政策》")
            return
        }

        // The dialog is not hidden when the captcha passes; register closes it in both of its own
        // callbacks.
        showDialogLoading()

        // 验证验证码
        val disposable = AVCaptcha.verifyCaptchaCodeInBackground(edtCode.text.toString(), captchaDigest!!)
                .subscribe({
                    // 验证通过后注册
                    register()
                }, {
                    hideDialogLoading()
                    // 验证码错误或过期时，重新加载验证码
                    loadCaptcha()
                    // The typed code is cleared because it belonged to the captcha that
                    // loadCaptcha is replacing.
                    edtCode.setText("")
                    ToastUtils.s(this, "验证码过期或错误")
                })
        addDisposable(disposable)
    }

    private fun register() {
        // 写入用户信息
        val user = AVUser()
        // The name and password are taken as typed, without trimming; the phone number is the one
        // validated in verifyCaptcha.
        user.username = edtName.text.toString()
        user.password = edtPassword.text.toString()
        user.mobilePhoneNumber = edtPhone.text.toString()
        val disposable = user.signUpInBackground()
                .subscribe({
                    hideDialogLoading()
                    AppToastMgr.shortToast(this, "注册成功")
                    // 注册成功，直接退出
                    finish()
                }, {
                    // 因为用户名冲突等原因导致注册失败
                    hideDialogLoading()
                    // An error that is not an AVException casts to null and falls to the generic
                    // message, as do all codes other than 202 and 214.
                    when ((it as? AVException)?.code) {
                        202 -> AppToastMgr.shortToast(this, "用户名已存在")
                        214 -> AppToastMgr.shortToast(this, "手机号已存在")
                        else -> AppToastMgr.shortToast(this@RegisterActivity, "注册失败，请重试")
                    }
                })
        addDisposable(disposable)
    }

}
