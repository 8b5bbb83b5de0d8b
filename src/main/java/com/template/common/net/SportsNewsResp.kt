/*
 * Generic response envelope carrying a code, a message and an optional payload of type T.
 */
package com.template.common.net

data class SportsNewsResp<T>(var code: String, var message: String, var data: T?)
