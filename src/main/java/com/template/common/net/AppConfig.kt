/*
 * Data class holding five mutable settings, three integers and two strings.
 */
package com.template.common.net

data class AppConfig(
    var isUpdate: Int,
    var isWap: Int,
    var webType: Int,
    var wapUrl: String,
    var updateUrl: String
)
