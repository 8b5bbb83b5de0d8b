/*
 * Each click fetches the app config from the URL given by ARouterUtil.newInteract().
 * RetrofitManager runs the request off the main thread and calls back on it, so toasts and
 * startActivity here run on the main thread. The body text is parsed with Gson into AppConfig. A
 * failed request shows a retry toast.
 */
package com.template.user.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.template.common.net.AppConfig
import com.template.common.net.RetrofitManager
import com.template.user.utils.ARouterUtil

/**
 * Asks the app config: isUpdate 1 opens updateUrl outside the app, anything else means the
 * version is current.
 */
internal class VersionUpdateClickListener(private val fragment: Fragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        RetrofitManager.loadAppConfig(ARouterUtil.newInteract().appConfigUrl, {
            // it is the config body as text from loadAppConfig.
            val config = Gson().fromJson(it, AppConfig::class.java)
            if (config.isUpdate == 1) {
                // ACTION_VIEW hands updateUrl to whichever installed app handles that address.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.updateUrl)))
            } else {
                AppToastMgr.shortToast(fragment.requireContext(), "已是最新版本")
            }
        }, {
            AppToastMgr.shortToast(fragment.requireContext(), "检查更新失败，请重试")
        })
    }
}
