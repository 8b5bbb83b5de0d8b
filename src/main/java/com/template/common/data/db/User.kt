package com.template.common.data.db

/**
 * The logged-in account as the screens read it.
 */
data class User(
    var id: Long,
    var phoneNumber: String?,
    var password: String?,
    var userName: String?,
    var icon: String?,
    var sex: Int,
    var signature: String?
)
