/*
 * Reads the "title" and "url" extras. A missing extra becomes an empty string, so the title is
 * blank and the WebView is asked to load "". The back button finishes the screen.
 */
package com.template.user.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.template.common.base.BaseActivity
import com.template.user.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Shows the page of extra "url" with extra "title" in the title bar.
 */
class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = intent.getStringExtra("title") ?: ""
        val webView = findViewById<WebView>(R.id.webView)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
    }
}
