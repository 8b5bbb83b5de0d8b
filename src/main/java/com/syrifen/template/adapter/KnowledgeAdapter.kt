/*
 * Binds each Knowledge item into an item_knowledge row, setting its title, subtitle and time text
 * and loading its cover through GlideImageLoader, with ic_pic_empty_news passed as the image
 * resource. BaseRecyclerAdapter inflates the rows, calls bind for each position and handles
 * clicks.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.json.Knowledge
import com.template.common.utils.image.GlideImageLoader

class KnowledgeAdapter(context: Context) : BaseRecyclerAdapter<Knowledge>(context) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_knowledge

    override fun bind(itemView: View, item: Knowledge) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.subTitle
        itemView.findViewById<TextView>(R.id.tvTime).text = item.time
        GlideImageLoader.create(itemView.findViewById<ImageView>(R.id.ivCover)).loadImage(item.cover, R.drawable.ic_pic_empty_news)
    }
}
