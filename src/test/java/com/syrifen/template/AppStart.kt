/*
 * Launches SplashActivity and clicks the agree button on the newest dialog. It then polls until
 * the app starts another activity and launches that one as the main screen. It waits until both
 * product rows have data. Finally it prints the app name, the activity class, every tab title,
 * eight category labels and up to five products from each row.
 */
package com.syrifen.template

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.syrifen.template.adapter.ProductAdapter
import com.syrifen.template.ui.splash.SplashActivity
import com.template.user.R as UserR
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The start run (README): launches the app from its launcher against the stand-in server, agrees to
 * the privacy dialog and prints what the main screen shows.
 */
class AppStart : AppTestSupport() {

    @Test
    fun start() {
        launch(SplashActivity::class.java)
        // The privacy dialog is the newest dialog shown by the splash screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(UserR.id.btnAgreed).performClick()
        var main: android.app.Activity? = null
        // The splash screen starts the next activity only after its own work, so this keeps idling
        // and polling. follow launches that activity once, then main stays set.
        waitUntil("main screen") { nextStarted()?.let { main = follow(it) }; main != null }
        val screen = main!!
        // Row order here decides the labels below: index 0 is the sales row and index 1 is the
        // coupon row.
        val rows = listOf(R.id.rvYueXiao, R.id.rvHaoPing).map { screen.findViewById<RecyclerView>(it).adapter as ProductAdapter }
        // The rows fill from background calls, so the test waits until both adapters hold data.
        waitUntil("home lists") { rows.all { it.datas.isNotEmpty() } }
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        println("== ${screen.getString(R.string.app_name)}: ${screen.javaClass.simpleName}")
        println("tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text.toString() })
        println("home categories: " + listOf(R.id.tvJingSai, R.id.tvJianShen, R.id.tvXiaoTi, R.id.tvChangGuan, R.id.tvKangTi,
            R.id.tvHuJu, R.id.tvFuShi, R.id.tvXiuXian).joinToString(" | ") { screen.findViewById<TextView>(it).text })
        // take(5) prints at most five products per row.
        rows.forEachIndexed { index, row ->
            println((if (index == 0) "sales row: " else "coupon row: ") + row.datas.take(5).joinToString(" | ") { "${it.title} ¥${it.price}" })
        }
    }
}
