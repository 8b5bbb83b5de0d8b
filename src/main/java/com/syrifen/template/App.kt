/*
 * Sets up the process once, at start: first ARouter, then the LeanCloud SDK with its app id, key
 * and server URL read from string resources, then the local database manager and the Retrofit
 * manager, each given the application.
 */
package com.syrifen.template

import android.app.Application
import cn.leancloud.AVOSCloud
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.manager.DBDataManager
import com.template.common.net.RetrofitManager

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
        AVOSCloud.initialize(
            this, getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key),
            getString(R.string.leancloud_server_url)
        )
        DBDataManager.init(this)
        RetrofitManager.init(this)
    }

    /**
     * Lets a later Application in the same process init ARouter again.
     */
    override fun onTerminate() {
        ARouter.getInstance().destroy()
        super.onTerminate()
    }
}
