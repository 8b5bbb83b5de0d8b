/*
 * Tests the Mine tab of MainActivity, opened with the index extra 4, both logged out and logged
 * in, plus its version check, about page, cache size and chat entry. text returns null for a
 * hidden view, so an assertion can tell a hidden view from empty text. opened runs a tap, then
 * returns the Intent from started for the expected class. StandInServer.config, loginAs and the
 * current AVUser set the state a test needs before the screen opens.
 */
package com.syrifen.template

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import cn.leancloud.AVUser
import com.bumptech.glide.Glide
import com.syrifen.template.ui.like.LikeProductActivity
import com.syrifen.template.ui.main.MainActivity
import com.template.user.R as UserR
import com.template.user.activity.AboutUsActivity
import com.template.user.activity.FeedbackActivity
import com.template.user.activity.LoginActivity
import com.template.user.activity.UserInfoActivity
import com.template.user.activity.WebActivity
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import standin.StandInServer
import zendesk.messaging.MessagingActivity
import java.io.File

class MineTest : AppTestSupport() {

    private fun openMine(): Activity = launch(MainActivity::class.java, Intent().putExtra("index", 4))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }
    private fun Activity.rightButton() { findViewById<CommonTitleBar>(UserR.id.titleBar).rightImageButton.performClick() }
    private fun opened(cls: Class<*>, tap: () -> Unit): Intent {
        tap()
        return started(cls)
    }

    @Test
    fun loggedOutMineShowsDefaultHeaderAndEveryEntryAsksForLogin() {
        val mine = openMine()
        // tvInfo is hidden while logged out, hence the null in the expected list.
        assertEquals(listOf("登录/注册", "欢迎使用《HJ Mall》", null, "1.0.0"),
            listOf(UserR.id.tvName, UserR.id.tvSignature, UserR.id.tvInfo, UserR.id.tvVersionName).map { mine.text(it) })
        // Each of these four entries, and the title bar's right button below, must start
        // LoginActivity while logged out.
        listOf(UserR.id.tvName, UserR.id.tvSignature, UserR.id.tvStarShop, UserR.id.tvFootprint)
            .forEach { opened(LoginActivity::class.java) { mine.click(it) } }
        opened(LoginActivity::class.java) { mine.rightButton() }
    }

    @Test
    fun loggedInMineShowsUserOpensListsAndLogoutResetsHeader() {
        loginAs("runner", "13800000009")
        // The signature is put on the current user before the screen opens, so the header shows
        // it.
        AVUser.currentUser().put("signature", "Keep moving")
        val mine = openMine()
        assertEquals(listOf("runner", "Keep moving", "个人资料 >"),
            listOf(UserR.id.tvName, UserR.id.tvSignature, UserR.id.tvInfo).map { mine.text(it) })
        mine.click(UserR.id.tvName)
        // While logged in, tapping the name starts nothing.
        assertNull(nextStarted())
        // Both entries open LikeProductActivity and differ only in the type extra.
        assertEquals("product", opened(LikeProductActivity::class.java) { mine.click(UserR.id.tvStarShop) }.getStringExtra("type"))
        assertEquals("footprint", opened(LikeProductActivity::class.java) { mine.click(UserR.id.tvFootprint) }.getStringExtra("type"))
        opened(UserInfoActivity::class.java) { mine.rightButton() }
        val info = follow(opened(UserInfoActivity::class.java) { mine.click(UserR.id.tvInfo) })
        info.click(UserR.id.btnLoginOut1)
        // Logging out from the info screen resets the Mine header behind it. The test polls until
        // the name reads the logged-out label.
        waitUntil("header reset") { mine.text(UserR.id.tvName) == "登录/注册" }
        assertNull(mine.text(UserR.id.tvInfo))
    }

    @Test
    fun versionCheckOpensTheUpdateUrlOutsideTheAppOrSaysTheVersionIsCurrent() {
        val mine = openMine()
        mine.click(UserR.id.tvVersionUpdate)
        // Before the config is set here, the check shows the already-latest toast and starts
        // nothing.
        waitUntil("toast") { lastToast() == "已是最新版本" }
        assertNull(nextStarted())
        // isUpdate 1 with an updateUrl makes the next check open that URL.
        StandInServer.config = """{"isUpdate":1,"isWap":0,"webType":0,"wapUrl":"","updateUrl":"http://127.0.0.1:18080/app.apk"}"""
        mine.click(UserR.id.tvVersionUpdate)
        val started = awaitStarted("browser")
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("http://127.0.0.1:18080/app.apk"), started.data)
        // A null component means an implicit ACTION_VIEW Intent, resolved by the system to an app
        // that handles the URL rather than to a screen of this app.
        assertNull(started.component)
    }

    @Test
    fun aboutUsShowsCopyrightCopiesEmailAndOpensItsLinks() {
        val mine = openMine()
        opened(FeedbackActivity::class.java) { mine.click(UserR.id.tvFeedback) }
        val about = follow(opened(AboutUsActivity::class.java) { mine.click(UserR.id.tvAboutUs) })
        assertEquals("©2022 " + app.getString(UserR.string.app_name), about.text(UserR.id.tvCopyright))
        about.click(UserR.id.llEmail)
        // The clipboard's first item must equal the email text that is shown.
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()
        assertEquals(about.text(UserR.id.tvEmail), clip)
        assertEquals("复制到粘贴板", lastToast())
        assertEquals("file:///android_asset/privacy_policy.html",
            opened(WebActivity::class.java) { about.click(UserR.id.tvZhengChe) }.getStringExtra("url"))
        assertEquals("file:///android_asset/user_agreement.html",
            opened(WebActivity::class.java) { about.click(UserR.id.tvXieyi) }.getStringExtra("url"))
    }

    @Test
    fun clearingTheCacheRefreshesItsSize() {
        Glide.tearDown() // Glide's singleton outlives a test and keeps that test's cache dir
        // Writes 2048 bytes into Glide's photo cache dir, so the size reads 2.0KB (2048 / 1024).
        Glide.getPhotoCacheDir(app)!!.also { it.mkdirs() }.let { File(it, "cached.0").writeBytes(ByteArray(2048)) }
        val mine = openMine()
        assertEquals("2.0KB", mine.text(UserR.id.tvCache))
        mine.findViewById<View>(UserR.id.flCache).performClick()
        // After clearing, the size is recomputed and reads 0.0KB.
        waitUntil("cache cleared") { mine.text(UserR.id.tvCache) == "0.0KB" }
    }

    @Test
    fun onlineServiceOpensTheChat() {
        val mine = openMine()
        opened(MessagingActivity::class.java) { mine.click(UserR.id.tvOnlineService) }
    }
}
