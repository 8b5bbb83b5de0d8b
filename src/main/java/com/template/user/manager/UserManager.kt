/*
 * Keeps the app-wide current user tied to the LeanCloud session: every read is null while no
 * AVUser is logged in, otherwise the stored User or one built from the AVUser's fields; updateUser
 * copies those fields over and announces the edit.
 */
package com.template.user.manager

import cn.leancloud.AVUser
import com.template.common.data.db.User
import com.template.common.utils.LiveDataBus

object UserManager {

    var mUser: User? = null
        /**
         * The JvmName renames stop this accessor and setter from clashing on the JVM with the
         * explicit getMUser and setMUser below; a User built here is returned but not stored in
         * the field.
         */
        @JvmName("readMUser") get() = AVUser.currentUser()?.let { field ?: createUser(it) }
        @JvmName("writeMUser") set


    fun setMUser(mUser: User?) {
        UserManager.mUser = mUser
    }

    fun getMUser(): User? {
        val avUser = AVUser.currentUser()
        avUser?.let {
            return if (mUser == null)
                createUser(avUser) else mUser
        } ?: run {
            return null
        }
    }

    /**
     * 创建mUser
     */
    private fun createUser(avUser: AVUser): User =
        User(
            avUser.getLong("id"),
            avUser.mobilePhoneNumber,
            avUser.password,
            avUser.username,
            avUser.getString("icon"),
            avUser.getInt("sex"),
            avUser.getString("signature")
        )

    /**
     * 编辑用户信息
     */
    fun updateUser() {
        val avUser = AVUser.currentUser()
        if (getMUser() == null || avUser == null) {
            return
        } else {
            getMUser()!!.id = avUser.getLong("id")
            getMUser()!!.phoneNumber = avUser.mobilePhoneNumber
            getMUser()!!.password = avUser.password
            getMUser()!!.userName = avUser.username
            getMUser()!!.icon = avUser.getString("icon")
            getMUser()!!.sex = avUser.getInt("sex")
            getMUser()!!.signature = avUser.getString("signature")
            // Posts true on the edit_userinfo channel so observers of that key learn the profile
            // changed.
            LiveDataBus.get().with("edit_userinfo", Boolean::class.java).postValue(true)
        }
    }
}
