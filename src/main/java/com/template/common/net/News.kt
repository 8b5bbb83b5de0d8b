/*
 * Parcelable news item of id and title, made by @Parcelize.
 */
package com.template.common.net

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class News(
    var id: String,
    var title: String
) : Parcelable
