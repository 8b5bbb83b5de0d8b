/*
 * Supplies the app's side of InteractApp: it keeps the Context given to init and reads the config
 * URL from a string resource and the version name from the package manager each time one is asked
 * for.
 */
package com.syrifen.template.arouter

import android.content.Context
import com.syrifen.template.R
import com.template.user.arouter.InteractApp

/**
 * The app's side of InteractApp, routed at ARouterUtil.PROVIDER_INTERACT_APP.
 */
class InteractAppImpl : InteractApp {

    /**
     * Both getters read this field, so init must run before either of them, or accessing the
     * lateinit property throws.
     */
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context
    }

    override val appConfigUrl: String
        get() = context.getString(R.string.app_config_url)

    override val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName
}
