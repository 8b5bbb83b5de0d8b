package com.template.common.utils

/**
 * Null never matches, and spaces, dashes or a +86 prefix also fail.
 */
object RegularUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    fun isMobile(mobile: String?): Boolean = mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile)
}
