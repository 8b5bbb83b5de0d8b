/*
 * Maps the build's distribution channel to one of three bundled HTML pages, read at call time from
 * the package's application info.
 */
package com.template.user.utils

import android.content.Context
import android.content.pm.PackageManager

object PrivacyUtils {

    // Picks the privacy policy page matching the CHANNEL_NAME manifest meta-data
    fun getUrl(context: Context): String {
        val ai = context.packageManager.getApplicationInfo(context.packageName,
            PackageManager.GET_META_DATA)
        val channelName = ai.metaData.getString("CHANNEL_NAME")
        // A missing key gives null, which falls to the default page; matching is exact and
        // case-sensitive.
        return when (channelName) {
            "baidu" -> "file:///android_asset/privacy_policy_bd.html"
            "huawei" -> "file:///android_asset/privacy_policy_hw.html"
            else -> "file:///android_asset/privacy_policy.html"
        }
    }
}
