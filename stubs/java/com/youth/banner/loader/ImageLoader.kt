// Stand-in for com.youth:banner v1's loader.ImageLoader.
package com.youth.banner.loader

import android.content.Context
import android.widget.ImageView

abstract class ImageLoader {

    abstract fun displayImage(context: Context, path: Any?, imageView: ImageView)
}
