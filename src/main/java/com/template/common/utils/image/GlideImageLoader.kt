package com.template.common.utils.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.template.common.R

/**
 * Loads a URL into one ImageView with Glide.
 */
class GlideImageLoader private constructor(private val imageView: ImageView) {

    companion object {
        /**
         * Each ImageView gets its own loader; Glide.with(imageView) follows that view's screen
         * lifecycle.
         */
        fun create(imageView: ImageView): GlideImageLoader = GlideImageLoader(imageView)
    }

    fun loadImage(url: String?, placeholder: Int = 0) {
        // A placeholder of 0 means no drawable. The same drawable shows while loading and on
        // failure.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /**
     * Round avatar; the default avatar shows while loading and when the URL fails.
     */
    fun loadCirclePortrait(url: String) {
        Glide.with(imageView).load(url).placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default).circleCrop().into(imageView)
    }
}
