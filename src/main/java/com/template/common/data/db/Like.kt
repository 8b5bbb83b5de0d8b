package com.template.common.data.db

/**
 * One stored like of a user; type says what likeId names ("product", "footprint", "knowledge").
 */
data class Like(
    var likeId: String,
    var userId: Long,
    var type: String,
    var time: Long
)
