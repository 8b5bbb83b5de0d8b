/*
 * ARouter provider exposing the app configuration URL and version name.
 */
package com.template.user.arouter

import com.alibaba.android.arouter.facade.template.IProvider

interface InteractApp : IProvider {

    val appConfigUrl: String

    val versionName: String
}
