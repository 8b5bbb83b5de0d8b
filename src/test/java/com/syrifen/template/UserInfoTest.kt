/*
 * Exercises the user-info and feedback screens under Robolectric against StandInServer, checking
 * toasts, row labels, UserManager.mUser and what the server stored. Screens are opened through
 * ARouterUtil and taken from followNext(). Dialog rows are driven by tap(), which uses find() on
 * the latest dialog and idles the main looper after clicking. Server checks read fresh copies
 * through users(), files() and objects(), so each waitUntil poll sees the current state.
 */
package com.syrifen.template

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import com.template.common.utils.LiveDataBus
import com.template.user.R as U
import com.template.user.activity.LoginActivity
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

class UserInfoTest : AppTestSupport() {

    private fun open(): Activity { ARouterUtil.toUserInfoActivity(app); return followNext() }
    /**
     * Relies on the logged-in user being stored first; in showsAndEditsTheUser the taken user is
     * added after loginAs(), so it comes second.
     */
    private fun server() = StandInServer.users().first()
    private fun Activity.label(id: Int) = findViewById<TextView>(id).text.toString()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.find(cls: Class<T>, p: (T) -> Boolean = { true }): T? = when {
        cls.isInstance(this) && p(this as T) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(cls, p) }
        else -> null
    }

    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    private fun tap(label: String) {
        var v: View = dialog().find(TextView::class.java) { it.text.toString() == label }!!
        // The label's TextView is often not the clickable view, so the search climbs to the first
        // ancestor with a click listener or to the QMUI menu item view.
        while (!v.hasOnClickListeners() && v !is QMUIDialogMenuItemView) v = v.parent as View
        v.performClick()
        // Lets queued main-thread work, such as the dialog's dismissal, run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsAndEditsTheUser() {
        loginAs()
        val act = open()
        val labels = { listOf(U.id.tvUsername, U.id.tvSign, U.id.tvGender).map { act.label(it) } }
        assertEquals(listOf("tester", "", "未设置"), labels())
        // a taken name is refused and not sent again with the next save
        StandInServer.addUser("taken", "13800000009", "secret1")
        act.click(U.id.rlUserName); dialog().find(EditText::class.java)!!.setText("taken"); tap("确定")
        waitUntil("refusal") { lastToast() == "修改失败，请重试" }
        assertEquals("tester", UserManager.mUser!!.userName)
        // Each row first gets an empty entry, which is refused with its toast while the dialog
        // stays open, then a real value, awaited until both the server field and the label show
        // it.
        for ((row, value, key, refusal) in listOf(listOf(U.id.rlSign, "hello", "signature", "请填入签名"), listOf(U.id.rlUserName, "renamed", "username", "请填入用户名"))) {
            act.click(row as Int)
            val edit = dialog().find(EditText::class.java)!!
            edit.setText(""); tap("确定")
            assertEquals(refusal, lastToast())
            assert(ShadowDialog.getLatestDialog().isShowing)
            edit.setText(value as String); tap("确定")
            waitUntil(key as String) { server()[key] == value && value in labels() }
        }
        act.click(U.id.rlGender); tap("女")
        // The server keeps JSON integers as Long (parseBody uses toLongOrNull), hence 2L here,
        // while mUser.sex is compared with Int 2 below.
        waitUntil("sex") { server()["sex"] == 2L }
        assertEquals(listOf("renamed", "hello", "女"), labels())
        assertEquals(listOf("renamed", "hello", 2), UserManager.mUser!!.let { listOf(it.userName, it.signature, it.sex) })
    }

    @Test
    fun rowsWithoutUserLeadToLogin() {
        val act = open()
        started(LoginActivity::class.java)
        act.click(U.id.rlGender)
        started(LoginActivity::class.java)
    }

    @Test
    fun avatarIsPickedAfterCameraPermissionAndUploaded() {
        loginAs()
        val act = open()
        act.click(U.id.rlUserAvatar)
        assertEquals(listOf(CAMERA), shadowOf(act).lastRequestedPermission.requestedPermissions.toList())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted()!!.action)
        shadowOf(act).grantPermissions(CAMERA)
        act.onRequestPermissionsResult(0, arrayOf(CAMERA), intArrayOf(PERMISSION_GRANTED))
        started(PictureSelectorActivity::class.java)
        val png = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Feeds a pick straight into the picker's static result listener; the cut path points at
        // the temp file, whose three bytes are later compared with the stored upload.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { setFileName("pick.png"); setCutPath(png.path) }))
        waitUntil("icon") { server()["icon"] != null && UserManager.mUser!!.icon != null }
        val url = server()["icon"] as String
        assertEquals(url, UserManager.mUser!!.icon)
        // Uploads are stored under the key after /upload/ in the returned url; for example,
        // …/upload/ab12.png is found as ab12.png.
        assertArrayEquals(png.readBytes(), StandInServer.files()[url.substringAfterLast("/upload/")])
    }

    @Test
    fun logOutThenDeleteAccountAfterConfirming() {
        loginAs()
        val bus = LiveDataBus.get().with("login_out_success", Boolean::class.java).apply { value = false }
        var act = open()
        act.click(U.id.btnLoginOut1)
        assertEquals("退出登录成功", lastToast())
        assert(act.isFinishing && bus.value == true)
        assertNull(UserManager.mUser)
        logIn("tester", "secret1")
        act = open()
        act.click(U.id.btnLoginOut); tap("取消")
        assertEquals(1, StandInServer.users().size)
        act.click(U.id.btnLoginOut); tap("注销")
        waitUntil("deleted") { act.isFinishing }
        assertEquals("账号注销成功！", lastToast())
        assert(StandInServer.users().isEmpty())
        assertNull(UserManager.mUser)
    }

    @Test
    fun feedbackIsStored() {
        ARouterUtil.toFeedbackActivity()
        val act = followNext()
        act.click(U.id.btnSubmit)
        assertEquals("请输入反馈内容", lastToast())
        act.findViewById<EditText>(U.id.edtContent).setText("More balls")
        act.click(U.id.btnSubmit)
        waitUntil("sent") { act.isFinishing }
        assertEquals("反馈成功", lastToast())
        assertEquals("More balls", StandInServer.objects("Feedback").single()["content"])
    }
}
