/*
 * Item record with title, cover, tag, description and time; @Parcelize generates its Parcelable
 * code.
 */
package com.template.common.data.json

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Knowledge(
    var id: Int,
    var title: String,
    var subTitle: String,
    var cover: String,
    var tag: String,
    var desc: String,
    var time: String
) : Parcelable
