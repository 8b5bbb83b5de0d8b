/*
 * Tests the splash screen's privacy dialog, the launch routing chosen by the app config, and
 * MainActivity's tabs. privacyButton reads views from the latest dialog. The routing test stores
 * the privacy key first, so each launch is decided by StandInServer.config.
 */
package com.syrifen.template

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import com.syrifen.template.ui.main.MainActivity
import com.syrifen.template.ui.splash.SplashActivity
import com.template.user.R as UserR
import com.template.user.activity.WebActivity
import com.template.user.utils.ARouterUtil
import com.template.user.utils.SPKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

class StartTest : AppTestSupport() {

    private fun privacyButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun cancellingThePrivacyDialogClosesTheApp() {
        val splash = launch(SplashActivity::class.java)
        privacyButton(UserR.id.btnCancel).performClick()
        assertTrue(splash.isFinishing)
        // Cancelling finishes the splash without starting any screen.
        assertEquals(null, nextStarted())
    }

    @Test
    fun agreeingStoresTheKeyAndReachesTheMainScreen() {
        val splash = launch(SplashActivity::class.java)
        val content = privacyButton(UserR.id.tvPrivacyContent)
        (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java).forEach { it.onClick(content) }
        assertEquals(setOf("file:///android_asset/user_agreement.html", "file:///android_asset/privacy_policy.html"),
            setOf(nextStarted(), nextStarted()).map { it!!.getStringExtra("url") }.toSet())
        privacyButton(UserR.id.btnAgreed).performClick()
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        // Consent is saved under the privacy key in the preferences file named after the package.
        assertTrue(prefs.getBoolean(SPKeys.getPrivacyKey(app), false))
        val started = awaitStarted("main screen")
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(splash.isFinishing)
        val main = follow(started)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("首页", "分类", "发现", "知识", "我的"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
    }

    @Test
    fun theAppConfigDecidesWhereTheLauncherGoes() {
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putBoolean(SPKeys.getPrivacyKey(app), true).commit()
        val wap = "http://127.0.0.1:18080/article/1001"
        val update = "http://127.0.0.1:18080/item/1"
        // Each config is paired with the Intent it must start. isWap 1 with webType 1 opens wapUrl
        // outside the app, and webType 0 opens it in WebActivity. isWap 0 with isUpdate 1 opens
        // updateUrl outside the app, and with neither flag set MainActivity opens.
        listOf(
            """{"isWap":1,"webType":1,"wapUrl":"$wap"}""" to Intent(Intent.ACTION_VIEW, Uri.parse(wap)),
            """{"isWap":1,"webType":0,"wapUrl":"$wap"}""" to Intent(app, WebActivity::class.java).putExtra("url", wap),
            """{"isWap":0,"isUpdate":1,"updateUrl":"$update"}""" to Intent(Intent.ACTION_VIEW, Uri.parse(update)),
            """{"isWap":0,"isUpdate":0}""" to Intent(app, MainActivity::class.java)
        ).forEach { (config, expected) ->
            StandInServer.config = config
            val splash = launch(SplashActivity::class.java)
            val started = awaitStarted(config)
            // Fields are compared one by one, each assertion labelled with its config so a failure
            // names the case. Fields an Intent lacks compare as null.
            assertEquals(config, expected.action, started.action)
            assertEquals(config, expected.data, started.data)
            assertEquals(config, expected.component?.className, started.component?.className)
            assertEquals(config, expected.getStringExtra("url"), started.getStringExtra("url"))
            assertTrue(splash.isFinishing)
        }
    }

    @Test
    fun toMainActivityOpensTheGivenTab() {
        ARouterUtil.toMainActivity(3)
        val main = followNext()
        // The index 3 selects both the pager page and the matching tab.
        assertEquals(3, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals("知识", main.findViewById<TabLayout>(R.id.tabLayout).let { it.getTabAt(it.selectedTabPosition)!!.text })
    }
}
