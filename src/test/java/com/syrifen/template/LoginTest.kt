/*
 * Exercises the login screen by filling either the phone or the username field, the password and
 * the agreement box, tapping login and returning the toast that follows. StandInServer.addUser
 * seeds the accounts. The tests cover success, the server's error toasts and the local checks that
 * stop before any request. login counts the toasts before the tap, so it waits for a new one
 * rather than returning an older toast.
 */
package com.syrifen.template

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.template.common.utils.LiveDataBus
import com.template.user.R as U
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

class LoginTest : AppTestSupport() {

    private fun open(): Activity { ARouterUtil.toLoginActivity(); return followNext() }

    private fun Activity.login(id: Int, name: String, pw: String, tick: Boolean = true): String? {
        findViewById<EditText>(id).setText(name); findViewById<EditText>(U.id.edtPassword).setText(pw)
        findViewById<CheckBox>(U.id.ivChoose).isChecked = tick
        val n = ShadowToast.shownToastCount()
        click(U.id.btnLogin)
        waitUntil("toast") { ShadowToast.shownToastCount() > n }
        return lastToast()
    }

    private fun loginSucceeds(username: Boolean) {
        StandInServer.addUser("tester", "13800000001", "secret1")
        // The bus is set to false first, so a true value afterwards can only come from this login.
        val bus = LiveDataBus.get().with("login_success", Boolean::class.java).apply { value = false }
        val act = open()
        // tvSwitch moves to the username form; tilUsername becomes visible, as checked in the last
        // test.
        if (username) act.click(U.id.tvSwitch)
        assertEquals("登录成功", if (username) act.login(U.id.edtUserName, "tester", "secret1") else act.login(U.id.edtPhone, "13800000001", "secret1"))
        assert(act.isFinishing && bus.value == true)
        assertEquals(listOf("tester", "13800000001"), UserManager.mUser!!.let { listOf(it.userName, it.phoneNumber) })
    }

    @Test fun loginByPhone() = loginSucceeds(false)

    @Test fun loginByUsername() = loginSucceeds(true)

    @Test
    fun errorCodesShowTheirToasts() {
        StandInServer.addUser("tester", "13800000001", "secret1")
        val act = open()
        assertEquals("用户不存在", act.login(U.id.edtPhone, "13900000009", "secret1"))
        // Five wrong passwords in a row come before the correct password is refused below.
        repeat(5) { assertEquals("登录密码错误", act.login(U.id.edtPhone, "13800000001", "wrong")) }
        // locked (219): the right password is refused on both paths
        assertEquals("登录密码错误", act.login(U.id.edtPhone, "13800000001", "secret1"))
        act.click(U.id.tvSwitch)
        // On the username path the same account gets a general failure toast instead of the
        // password one.
        assertEquals("登录失败，请重试", act.login(U.id.edtUserName, "tester", "secret1"))
        assertNull(UserManager.mUser)
        assertFalse(act.isFinishing)
    }

    @Test
    fun checksStopBeforeAnyRequest() {
        val act = open()
        assertEquals("请输入正确的手机号", act.login(U.id.edtPhone, "", "secret1"))
        assertEquals("密码不可以为空", act.login(U.id.edtPhone, "13800000001", ""))
        assertEquals("请同意《用户协议》和《隐私政策》", act.login(U.id.edtPhone, "13800000001", "secret1", false))
        act.click(U.id.tvSwitch)
        assertEquals(View.VISIBLE, act.findViewById<View>(U.id.tilUsername).visibility)
        assertEquals("用户名不可以为空", act.login(U.id.edtUserName, "", "secret1"))
        assertEquals("密码不可以为空", act.login(U.id.edtUserName, "tester", ""))
        assertEquals("请同意《用户协议》和《隐私政策》", act.login(U.id.edtUserName, "tester", "secret1", false))
        // No dialog at all shows that none of the six rejected attempts reached the request step.
        assertNull("no loading dialog, so no request", ShadowDialog.getLatestDialog())
    }
}
