/*
 * Brand record made Parcelable by @Parcelize so it fits in a Bundle.
 */
package com.template.common.data.json

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Brand(
    var id: Int,
    var name: String,
    var logo: String
) : Parcelable
