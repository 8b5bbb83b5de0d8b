/*
 * Flat record of one item with numeric ids, URLs and string fields, of which the five coupon_
 * counts and times may be null.
 */
package com.template.common.net

data class TaoBaoGaoYong(
    var category_id: Int, var coupon_click_url: String,
    var coupon_end_time: String?, var coupon_info: String?,
    var coupon_remain_count: String?, var coupon_start_time: String?,
    var coupon_total_count: String?, var item_id: Long,
    var item_url: String, var max_commission_rate: String
)
