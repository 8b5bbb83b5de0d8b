/*
 * Plain id, title and content record with data-class equality and copy.
 */
package com.template.common.data.json

data class JsonTest(
    var id: Int,
    var title: String,
    var content: String
)
