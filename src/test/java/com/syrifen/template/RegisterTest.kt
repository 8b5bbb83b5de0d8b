/*
 * Tests the register screen's captcha flow and its cleanup on destroy. newCaptcha waits for an
 * image other than the one shown before, then reads the expected code from StandInServer. register
 * fills all four fields, ticks the agreement, calls resetToastThrottle and returns the next toast.
 * The captcha test steps through each server outcome and keeps the last drawable shown, so each
 * new captcha can be told apart from the old one.
 */
package com.syrifen.template

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.template.user.R as U
import com.template.user.activity.RegisterActivity
import com.template.user.utils.ARouterUtil
import io.reactivex.Observable
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

class RegisterTest : AppTestSupport() {

    private fun Activity.text(id: Int) = findViewById<EditText>(id).text.toString()

    // waits until a captcha other than the one shown before is on screen; returns its code
    private fun Activity.newCaptcha(old: Drawable?): String {
        val iv = findViewById<ImageView>(U.id.ivCaptcha)
        // Compares identity, not equality, so a reloaded image counts as new even if it looks the
        // same.
        waitUntil("captcha") { iv.drawable != null && iv.drawable !== old }
        return StandInServer.lastCaptchaCode()!!
    }

    private fun Activity.register(phone: String, code: String, name: String, pw: String = "secret1"): String? {
        listOf(U.id.edtPhone to phone, U.id.edtCode to code, U.id.edtName to name, U.id.edtPassword to pw)
            .forEach { (id, v) -> findViewById<EditText>(id).setText(v) }
        findViewById<CheckBox>(U.id.ivChoose).isChecked = true
        val n = ShadowToast.shownToastCount()
        resetToastThrottle()
        click(U.id.btnRegister)
        waitUntil("toast") { ShadowToast.shownToastCount() > n }
        return lastToast()
    }

    @Test
    fun registerWithCaptcha() {
        StandInServer.addUser("taken", "13800000002", "secret1")
        ARouterUtil.toLoginActivity()
        followNext().click(U.id.btnRegister)
        val act = followNext()
        val iv = act.findViewById<ImageView>(U.id.ivCaptcha)
        var code = act.newCaptcha(null)
        assertEquals("请输入大于六位数的密码", act.register("13800000003", code, "newbie", "12345"))
        var shown = iv.drawable
        // Adds one modulo 10000 and pads to four digits, so 0042 becomes 0043 and 9999 becomes
        // 0000; the result always differs from the real code.
        val wrong = ((code.toInt() + 1) % 10000).toString().padStart(4, '0')
        assertEquals("验证码过期或错误", act.register("13800000003", wrong, "newbie"))
        // A wrong code clears the code field.
        assertEquals("", act.text(U.id.edtCode))
        code = act.newCaptcha(shown); shown = iv.drawable
        assertEquals("用户名已存在", act.register("13800000003", code, "taken"))
        // the failed sign-up used the captcha up: the next try fails its check and brings a new one
        assertEquals("验证码过期或错误", act.register("13800000002", code, "newbie"))
        code = act.newCaptcha(shown); shown = iv.drawable
        // Phone 13800000002 belongs to the seeded user taken.
        assertEquals("手机号已存在", act.register("13800000002", code, "newbie"))
        // The captcha was spent by the failed attempt just above, so even a free phone and name
        // fail the captcha check.
        assertEquals("验证码过期或错误", act.register("13800000003", code, "newbie"))
        code = act.newCaptcha(shown)
        assertEquals("注册成功", act.register("13800000003", code, "newbie"))
        assert(act.isFinishing)
        // Exactly one stored user is named newbie, and that user holds the phone from the
        // successful try.
        assertEquals("13800000003", StandInServer.users().single { it["username"] == "newbie" }["mobilePhoneNumber"])
    }

    @Test
    fun captchaThatFailedToLoadIsLoadedAgainOnTap() {
        // With the server down, the captcha load fails with its toast. Once the server is back,
        // tapping btnRegister loads the captcha again.
        StandInServer.down = true
        ARouterUtil.toLoginActivity()
        followNext().click(U.id.btnRegister)
        val act = followNext()
        waitUntil("refusal") { lastToast() == "验证码加载失败" }
        StandInServer.down = false
        act.click(U.id.btnRegister)
        act.newCaptcha(null)
    }

    @Test
    fun destroyedScreenEndsItsSubscriptionsAndLoadingDialog() {
        val controller = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        val act = controller.get()
        // A subscription to Observable.never stays open, so only the screen's destroy can dispose
        // it.
        val pending = Observable.never<Any>().subscribe()
        act.addDisposable(pending)
        act.showDialogLoading()
        // from a background thread, just before the screen is destroyed
        thread { act.hideDialogLoading(); act.showDialogLoading() }.join()
        controller.pause().stop().destroy()
        // Idles the main looper, so work posted from the background thread runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assert(pending.isDisposed)
        assert(!ShadowDialog.getLatestDialog().isShowing)
    }
}
