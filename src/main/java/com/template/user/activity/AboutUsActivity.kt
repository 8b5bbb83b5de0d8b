package com.template.user.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView

import com.luck.picture.lib.tools.ToastUtils
import com.template.common.base.BaseActivity
import com.template.user.R
import com.template.user.utils.PrivacyUtils
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class AboutUsActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        // Example: with app_name "Demo" this shows "©2022 Demo"; the year is fixed in the format
        // string.
        findViewById<TextView>(R.id.tvCopyright).text = String.format("©2022 %s", getString(R.string.app_name))
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }

        findViewById<FrameLayout>(R.id.llEmail).setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is whatever tvEmail displays, under the clip label "email".
            cm.setPrimaryClip(ClipData.newPlainText("email", findViewById<TextView>(R.id.tvEmail).text.toString()))
            ToastUtils.s(this, "复制到粘贴板")
        }

        findViewById<TextView>(R.id.tvZhengChe).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", PrivacyUtils.getUrl(this))
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tvXieyi).setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", "file:///android_asset/user_agreement.html")
            startActivity(intent)
        }

    }

}
