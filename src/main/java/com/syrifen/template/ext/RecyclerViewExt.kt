/*
 * Adds a vertical DividerItemDecoration to a RecyclerView, drawing the given drawable resource
 * between rows when it can be resolved.
 */
package com.syrifen.template.ext

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given drawable between the rows.
 */
fun RecyclerView.addDivider(context: Context, drawable: Int) {
    val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    // If the resource cannot be resolved to a drawable, the decoration keeps its default divider
    // rather than failing.
    ContextCompat.getDrawable(context, drawable)?.let { divider.setDrawable(it) }
    addItemDecoration(divider)
}
