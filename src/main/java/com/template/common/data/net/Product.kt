package com.template.common.data.net

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A product of the product API; coupon is null when the product has none.
 */
@Parcelize
data class Product(
    var id: Long,
    var title: String,
    var pic: String,
    var price: String,
    var coupon: String?,
    var sales: Int,
    var category: String
) : Parcelable
