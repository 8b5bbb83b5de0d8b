/*
 * Binds SportsNews items into item_news rows, setting the title, type name and time, and shows or
 * hides the photo slot depending on whether the article lists any photos.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.net.SportsNews
import com.template.common.utils.image.GlideImageLoader

/**
 * The photo shows only when the article has one.
 */
class SportsNewsAdapter(context: Context) : BaseRecyclerAdapter<SportsNews>(context) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_news

    override fun bind(itemView: View, item: SportsNews) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(R.id.tvTypeName).text = item.type_name
        itemView.findViewById<TextView>(R.id.tvTime).text = item.time
        val ivPhoto = itemView.findViewById<ImageView>(R.id.ivPhoto)
        // A null photo list and an empty one both give GONE, so a row without photos takes up no
        // space for the image.
        ivPhoto.visibility = if (item.photos.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Only the first photo is used; with no photo nothing is loaded, and a recycled row's
        // ImageView stays hidden by the line above.
        item.photos.firstOrNull()?.let { GlideImageLoader.create(ivPhoto).loadImage(it, R.drawable.ic_pic_empty_news) }
    }
}
