/*
 * Binds Product items into one of two row layouts, chosen once per adapter by itemLayoutType. Each
 * row shows the title, the price with a ¥ prefix, the sales count when the layout has a view for
 * it, and the picture loaded through GlideImageLoader.
 */
package com.syrifen.template.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrifen.template.R
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.data.net.Product
import com.template.common.utils.image.GlideImageLoader

/**
 * itemLayoutType 0: the small item of the home rows; otherwise a list row.
 */
class ProductAdapter(context: Context, private val itemLayoutType: Int = 1) : BaseRecyclerAdapter<Product>(context) {

    /**
     * viewType is ignored, so every row of a given adapter uses the same layout; for example,
     * ProductAdapter(ctx, 0) always inflates item_product_small.
     */
    override fun getLayoutId(viewType: Int): Int =
        if (itemLayoutType == 0) R.layout.item_product_small else R.layout.item_product

    override fun bind(itemView: View, item: Product) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
        itemView.findViewById<TextView>(R.id.tvPrice).text = "¥${item.price}"
        // findViewById returns null when the inflated layout has no tvSales view, and the safe
        // call then skips the sales text instead of throwing.
        itemView.findViewById<TextView>(R.id.tvSales)?.text = "已售 ${item.sales}"
        GlideImageLoader.create(itemView.findViewById<ImageView>(R.id.ivPic)).loadImage(item.pic, R.drawable.ic_pic_empty_news)
    }
}
