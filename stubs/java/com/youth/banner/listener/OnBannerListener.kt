// Stand-in for com.youth:banner v1's listener.OnBannerListener.
package com.youth.banner.listener

interface OnBannerListener {

    fun OnBannerClick(position: Int)
}
