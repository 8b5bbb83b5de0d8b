/*
 * Mutable news record: title, url, type name, photo list and two time strings.
 */
package com.template.common.data.net

data class SportsNews(
    var id: String,
    var title: String,
    var url: String,
    var type_name: String,
    var photos: MutableList<String>,
    var time: String,
    var real_time: String
)
