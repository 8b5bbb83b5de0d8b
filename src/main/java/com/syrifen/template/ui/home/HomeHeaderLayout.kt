/*
 * Wraps a Banner whose images are loaded through GlideImageLoader. It listens to scroll changes on
 * its view tree only while attached, and on each change it reports a theme colour whose alpha
 * rises as the header moves out of view. The owner calls onStart and onStop to control autoplay.
 */
package com.syrifen.template.ui.home

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.syrifen.template.R
import com.template.common.utils.image.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

/**
 * Home header: a banner of news photos. While it scrolls away it reports the title bar colour,
 * from transparent theme colour (fully shown) to opaque (gone).
 */
class HomeHeaderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val banner: Banner
    private var onTipsListener: ((Int) -> Unit)? = null
    private var onStatusBarColorChanged: ((Int) -> Unit)? = null
    /**
     * Kept as a single instance so that the remove call in onDetachedFromWindow removes exactly
     * the listener added on attach.
     */
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { reportColor() }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_header, this, true)
        banner = findViewById(R.id.banner)
        // Banner calls displayImage for every page; the path is cast to String? because setImages
        // is given URL strings.
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                GlideImageLoader.create(imageView).loadImage(path as String?, R.drawable.ic_pic_empty_news)
            }
        })
    }

    fun setImages(images: List<String>) {
        // The banner only shows new images after start(), so both steps happen on every call.
        banner.setImages(images).start()
    }

    fun setOnBannerListener(listener: OnBannerListener) {
        banner.setOnBannerListener(listener)
    }

    fun setOnTipsListener(listener: (Int) -> Unit) {
        onTipsListener = listener
    }

    fun setOnStatusBarColorChanged(listener: (Int) -> Unit) {
        onStatusBarColorChanged = listener
    }

    /**
     * The owner must call onStart and onStop from its own lifecycle; nothing here starts or stops
     * autoplay by itself.
     */
    fun onStart() {
        banner.startAutoPlay()
    }

    fun onStop() {
        banner.stopAutoPlay()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    /**
     * Worked example: with height 200 and a visible rect 50 tall, hidden = 1 - 50/200 = 0.75 and
     * the alpha is (0.75 * 255).toInt() = 191. Fully visible gives alpha 0; fully scrolled away
     * gives 255.
     */
    private fun reportColor() {
        // Before layout the height is 0; returning here avoids dividing by zero.
        if (height == 0) return
        val visible = Rect()
        // getLocalVisibleRect returns false when no part of the view is visible, which counts as
        // fully hidden.
        val hidden = if (getLocalVisibleRect(visible)) 1f - visible.height().toFloat() / height else 1f
        val theme = ContextCompat.getColor(context, R.color.theme)
        onStatusBarColorChanged?.invoke(ColorUtils.setAlphaComponent(theme, (hidden * 255).toInt()))
    }
}
