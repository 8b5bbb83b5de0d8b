/*
 * Lets a user sign in through LeanCloud's AVUser, either by username or by phone number, each with
 * a password. loginType holds the active mode. The switch link toggles it together with which
 * input layout is visible, and the login button dispatches on it to login or loginByPhoneNumber.
 * Each path validates the fields and the agreement checkbox, shows a loading dialog, subscribes to
 * the login call and registers the subscription with addDisposable. On success it posts true under
 * "login_success" on LiveDataBus and closes; on failure it maps the LeanCloud error code to a
 * toast.
 */
package com.template.user.activity

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import cn.leancloud.AVException
import cn.leancloud.AVUser

import com.google.android.material.textfield.TextInputLayout
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.template.common.base.BaseActivity
import com.template.common.utils.LiveDataBus
import com.template.common.utils.RegularUtil
import com.template.user.R
import com.template.user.utils.ARouterUtil
import com.template.user.utils.PrivacyUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class LoginActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login

    companion object {
        const val LOGIN_TYPE_USERNAME = "username"
        const val LOGIN_TYPE_PHONENUMBER = "phoneNumber"
    }

    /**
     * Starts in phone-number mode; only the tvSwitch listener changes it, and the login button
     * reads it to choose the request.
     */
    private var loginType = LOGIN_TYPE_PHONENUMBER//当前的登录方式

    override fun initView() {

        // The span offsets below index into this string: 5 until 11 covers 《用户协议》 (the user
        // agreement) and 12 until 18 covers 《隐私政策》 (the privacy policy), so editing the text means
        // recomputing both ranges.
        val text = SpannableString("勾选即同意《用户协议》和《隐私政策》")

        //用户协议
        text.setSpan(object : ClickableSpan() {
            // Colours the link with the theme colour and removes the underline after the base
            // styling has been applied.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.theme)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("url", "file:///android_asset/user_agreement.html")
                startActivity(intent)
            }
        }, 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //隐私政策
        text.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.theme)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, WebActivity::class.java)
                intent.putExtra("url", PrivacyUtils.getUrl(this@LoginActivity))
                startActivity(intent)
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvPolicy).text = text
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans are
        // only coloured and never clickable.
        findViewById<TextView>(R.id.tvPolicy).movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvSwitch).setOnClickListener {
            // Each branch shows the other input layout, relabels the link to name the mode it now
            // offers, and flips loginType; the password field is shared by both modes.
            when (loginType) {
                LOGIN_TYPE_USERNAME -> {
                    findViewById<TextInputLayout>(R.id.tilUsername).visibility = View.GONE
                    findViewById<TextInputLayout>(R.id.tilPhone).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvSwitch).text = "用户名/密码登录"
                    loginType = LOGIN_TYPE_PHONENUMBER
                }
                LOGIN_TYPE_PHONENUMBER -> {
                    findViewById<TextInputLayout>(R.id.tilUsername).visibility = View.VISIBLE
                    findViewById<TextInputLayout>(R.id.tilPhone).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSwitch).text = "手机号/密码登录"
                    loginType = LOGIN_TYPE_USERNAME
                }
            }
        }

        findViewById<QMUIRoundButton>(R.id.btnLogin).setOnClickListener {
            // The mode is read at click time, so the request matches whichever layout tvSwitch
            // last left visible.
            when (loginType) {
                LOGIN_TYPE_USERNAME -> {
                    login()
                }
                LOGIN_TYPE_PHONENUMBER -> {
                    loginByPhoneNumber()
                }
            }

        }

        findViewById<QMUIRoundButton>(R.id.btnRegister).setOnClickListener {
            ARouterUtil.toRegisterActivity()
        }
    }

    override fun initData() {
    }

    /**
     * 账号登陆
     */
    private fun login() {
        val username = findViewById<AppCompatEditText>(R.id.edtUserName).text.toString()
        val password = findViewById<AppCompatEditText>(R.id.edtPassword).text.toString()

        if (TextUtils.isEmpty(username)) {
            AppToastMgr.shortToast(this, "用户名不可以为空")
            return
        }
        if (TextUtils.isEmpty(password)) {
            AppToastMgr.shortToast(this, "密码不可以为空")
            return
        }
        // The checks run in order and stop at the first failure, so only one toast appears; the
        // agreement box is checked last.
        if (!findViewById<CheckBox>(R.id.ivChoose).isChecked) {
            AppToastMgr.shortToast(this, "请同意《用户协议》和《隐私政策》")
            return
        }

        showDialogLoading()
        // Both callbacks hide the loading dialog before anything else; the subscription is passed
        // to addDisposable below.
        val disposable = AVUser.logIn(username, password)
                .subscribe({
                    hideDialogLoading()
                    AppToastMgr.shortToast(this, "登录成功")
                    // Publishes the login event to LiveDataBus observers of "login_success" before
                    // this screen finishes.
                    LiveDataBus.get().with("login_success", Boolean::class.java).postValue(true)
                    finish()
                }, { e ->
                    hideDialogLoading()
                    // An error that is not an AVException gives a null code and falls to the
                    // generic retry message; 211 shows the user-not-found message and 210 the
                    // wrong-password message.
                    when ((e as? AVException)?.code) {
                        211 -> {
                            AppToastMgr.shortToast(this, "用户不存在")
                        }
                        210 -> {
                            AppToastMgr.shortToast(this, "登录密码错误")
                        }
                        else -> {
                            AppToastMgr.shortToast(this, "登录失败，请重试")
                        }
                    }
                })
        addDisposable(disposable)
    }

    /**
     * 手机号登陆
     */
    private fun loginByPhoneNumber() {
        val phoneNumber = findViewById<AppCompatEditText>(R.id.edtPhone).text.toString()
        val password = findViewById<AppCompatEditText>(R.id.edtPassword).text.toString()

        // Unlike login, the phone field is validated with RegularUtil.isMobile instead of only an
        // emptiness test.
        if (!RegularUtil.isMobile(phoneNumber)) {
            AppToastMgr.shortToast(this, "请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(password)) {
            AppToastMgr.shortToast(this, "密码不可以为空")
            return
        }
        if (!findViewById<CheckBox>(R.id.ivChoose).isChecked) {
            AppToastMgr.shortToast(this, "请同意《用户协议》和《隐私政策》")
            return
        }

        showDialogLoading()
        val disposable = AVUser.loginByMobilePhoneNumber(phoneNumber, password)
                .subscribe({
                    hideDialogLoading()
                    AppToastMgr.shortToast(this, "登录成功")
                    LiveDataBus.get().with("login_success", Boolean::class.java).postValue(true)
                    finish()
                }, { e ->
                    hideDialogLoading()
                    // Same mapping as in login, plus code 219, which shows the same wrong-password
                    // message as 210.
                    when ((e as? AVException)?.code) {
                        211 -> {
                            AppToastMgr.shortToast(this, "用户不存在")
                        }
                        210 -> {
                            AppToastMgr.shortToast(this, "登录密码错误")
                        }
                        219 -> {
                            AppToastMgr.shortToast(this, "登录密码错误")
                        }
                        else -> {
                            AppToastMgr.shortToast(this, "登录失败，请重试")
                        }
                    }
                })
        addDisposable(disposable)
    }

}
