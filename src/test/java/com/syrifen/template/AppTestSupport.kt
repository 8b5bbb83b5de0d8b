package com.syrifen.template

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import cn.leancloud.AVUser
import com.luck.picture.lib.tools.ToastUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * Base of the app's tests: the stand-in server is up and empty, nobody is logged in, and helpers
 * wait for the app's background work, follow the app's navigation and read its screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestSupport {

    val app: App get() = RuntimeEnvironment.getApplication() as App
    private val controllers = arrayListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        // reset empties whatever an earlier test left on the server.
        StandInServer.start()
        StandInServer.reset()
        // Each test begins logged out.
        AVUser.logOut()
        // Without this, a toast from the previous test could swallow the first toast a test
        // checks.
        resetToastThrottle()
    }

    /** PictureSelector's ToastUtils drops a toast that comes within 1.5 s of its last one. */
    fun resetToastThrottle() = ToastUtils::class.java.getDeclaredField("lastToastTime").run { isAccessible = true; setLong(null, 0) }

    @After
    fun closeActivities() {
        // The newest activity is torn down first. runCatching lets one failing teardown leave the
        // rest to run.
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        AVUser.logOut()
    }

    /** Runs the main looper until the condition holds (background calls finish off the main thread). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idling runs main-looper tasks, including callbacks that io threads posted there.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // The short sleep gives background threads time to finish.
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        // setClass overrides the intent's component, so a followed intent always starts cls.
        val controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()
        controllers.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** The next activity the app started (from any context), or null. */
    fun nextStarted(): Intent? {
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so each started activity is seen
        // once.
        return shadowOf(app).nextStartedActivity
    }

    /** Waits until the app starts an activity after background work, doing [poke] before each look; returns its intent. */
    fun awaitStarted(what: String, poke: () -> Unit = {}): Intent {
        var started: Intent? = null
        // poke runs before each look, so a test can keep nudging the app while it waits.
        waitUntil(what) { poke(); started = nextStarted(); started != null }
        return started!!
    }

    /** The next activity the app started, checked to be of [cls]. */
    fun started(cls: Class<*>): Intent = nextStarted()!!.also { assertEquals(cls.name, it.component!!.className) }

    /** Starts the activity the app started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(intent: Intent?): Activity {
        requireNotNull(intent) { "no activity was started" }
        // An intent without a component throws here.
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun followNext(): Activity = follow(nextStarted())

    /** Registers and logs in a user through the real SDK; returns the stored user. */
    fun loginAs(username: String = "tester", phone: String = "13800000001", password: String = "secret1"): Map<String, Any?> {
        val user = StandInServer.addUser(username, phone, password)
        // The user is stored on the server first, so the SDK login can succeed.
        logIn(username, password)
        return user
    }

    /** Logs a stored user in through the real SDK. */
    fun logIn(username: String, password: String) {
        // Errors are not handled, so a failed login surfaces as a timeout in waitUntil.
        AVUser.logIn(username, password).subscribe()
        waitUntil("login") { AVUser.currentUser() != null }
    }

    fun lastToast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Hidden TextViews are skipped, and buttons count since they are TextViews. The order is
     * depth-first, as in the layout.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling lets the click's posted work run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
