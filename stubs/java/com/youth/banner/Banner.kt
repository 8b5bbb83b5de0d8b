// Stand-in for com.youth:banner v1's Banner: shows one image at a time, auto-advances, reports taps.
package com.youth.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mImageView = ImageView(context)
    private val mHandler = Handler(Looper.getMainLooper())
    private var mImages: List<*> = emptyList<Any?>()
    private var mImageLoader: ImageLoader? = null
    private var mListener: OnBannerListener? = null
    private val mDelayTime = 2000L
    private var mPlaying = false

    private var mPosition = 0

    /**
     * Pages change only by this timer, with no swipe, page animation or indicator, unlike Banner,
     * which pages through a ViewPager that the user can also swipe.
     */
    private val mNextTask = object : Runnable {
        override fun run() {
            if (mImages.size > 1) {
                showImage((mPosition + 1) % mImages.size)
                mHandler.postDelayed(this, mDelayTime)
            }
        }
    }

    init {
        mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(mImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        mImageView.setOnClickListener {
            if (mImages.isNotEmpty()) mListener?.OnBannerClick(mPosition)
        }
    }

    fun setImages(images: List<*>): Banner {
        mImages = ArrayList(images)
        return this
    }

    fun setImageLoader(loader: ImageLoader): Banner {
        mImageLoader = loader
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner {
        mListener = listener
        return this
    }

    fun start(): Banner {
        showImage(0)
        startAutoPlay()
        return this
    }

    fun startAutoPlay() {
        mHandler.removeCallbacks(mNextTask)
        mPlaying = true
        if (mImages.size > 1) mHandler.postDelayed(mNextTask, mDelayTime)
    }

    fun stopAutoPlay() {
        mPlaying = false
        mHandler.removeCallbacks(mNextTask)
    }

    private fun showImage(position: Int) {
        mPosition = position
        if (position < mImages.size) {
            mImageLoader?.displayImage(context, mImages[position], mImageView)
        } else {
            mImageView.setImageDrawable(null)
        }
    }

    override fun onDetachedFromWindow() {
        mHandler.removeCallbacks(mNextTask)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mPlaying) startAutoPlay()
    }
}
