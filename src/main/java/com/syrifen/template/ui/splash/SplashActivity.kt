/*
 * Runs the launch flow. If consent is not yet stored in SharedPreferences, a privacy dialog is
 * shown that cannot be dismissed; agreeing stores the flag and continues, and cancelling finishes
 * the activity. The app config is then fetched from the URL InteractApp provides and handed to
 * SkipRequest, which calls back into one of the onSkip methods; a failed fetch goes straight to
 * MainActivity.
 */
package com.syrifen.template.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lxj.xpopup.XPopup
import com.syrifen.template.R
import com.template.common.base.BaseActivity
import com.template.common.net.RetrofitManager
import com.template.user.activity.WebActivity
import com.template.user.dialog.PrivacyDialog
import com.template.user.utils.ARouterUtil
import com.template.user.utils.SPKeys
import com.zm.skip.SkipCallback
import com.zm.skip.SkipRequest

/**
 * Launcher: the privacy consent on first run, then the app config decides where to go.
 */
class SplashActivity : BaseActivity(), SkipCallback {

    /**
     * The preferences file is named after the package and created on first access.
     */
    private val sp by lazy { getSharedPreferences(packageName, Context.MODE_PRIVATE) }

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
    }

    override fun loadData() {
        // Once consent is stored, later launches skip the dialog and load the config at once.
        if (sp.getBoolean(SPKeys.getPrivacyKey(this), false)) {
            loadConfig()
            return
        }
        // With outside touch and back press both disabled, the only ways out of the dialog are its
        // agree and cancel callbacks.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(PrivacyDialog(this, object : PrivacyDialog.PrivacyListener {
                override fun onCancel() {
                    finish()
                }

                override fun onAgreed() {
                    // apply() writes the flag asynchronously; the config load starts without
                    // waiting for it.
                    sp.edit().putBoolean(SPKeys.getPrivacyKey(this@SplashActivity), true).apply()
                    loadConfig()
                }
            }))
            .show()
    }

    private fun loadConfig() {
        // The first lambda handles success by passing the config to SkipRequest with this activity
        // as the callback; the second handles failure.
        addDisposable(RetrofitManager.loadAppConfig(ARouterUtil.newInteract().appConfigUrl, {
            SkipRequest.init(it, this)
        }, {
            onSkipMainActivity()
        }))
    }

    /**
     * Opens the URL with any app that handles ACTION_VIEW and then finishes, so the splash screen
     * is not kept on the back stack.
     */
    override fun onSkipBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        finish()
    }

    override fun onSkipWebView(url: String) {
        startActivity(Intent(this, WebActivity::class.java).putExtra("url", url))
        finish()
    }

    /**
     * Handled the same way as onSkipBrowser: the update URL opens externally and the splash
     * finishes.
     */
    override fun onSkipForceUpdateActivity(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        finish()
    }

    override fun onSkipMainActivity() {
        ARouterUtil.toMainActivity()
        finish()
    }
}
