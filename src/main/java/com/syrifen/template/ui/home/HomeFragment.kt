/*
 * Builds a home screen with a header banner of news photos, two horizontal product rows and a set
 * of category shortcuts. BaseFragment hooks drive it: initView wires both lists to their adapters,
 * loadData starts three independent network calls whose callbacks fill the banner and the two
 * rows, and setListener attaches the clicks. The imageNews list is shared between the banner
 * callback in loadData and the banner click handler, so their positions must match.
 */
package com.syrifen.template.ui.home

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrifen.template.R
import com.syrifen.template.adapter.ProductAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.template.common.adapter.BaseRecyclerAdapter
import com.template.common.base.BaseFragment
import com.template.common.data.net.SportsNews
import com.template.common.manager.JsonDataManager
import com.template.common.net.News
import com.template.common.net.RetrofitManager
import com.template.user.activity.WebActivity
import com.template.user.utils.ARouterUtil
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页
 */
class HomeFragment : BaseFragment() {
    // Each news result replaces this list. A banner click position indexes straight into it, which
    // works because the banner images are mapped from this same list in the same order.
    private var imageNews: MutableList<SportsNews> = arrayListOf()
    private var tipsNews: MutableList<News> = arrayListOf()
    // Lazy because requireContext only works once the fragment is attached. Both adapters are
    // first used in initView.
    private val adapterYueXiao by lazy { ProductAdapter(requireContext(), 0) }
    private val adapterHaoPing by lazy { ProductAdapter(requireContext(), 0) }
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initView(view: View) {
        // The header reports its current colour, and the title bar background follows it.
        hhlHeader.setOnStatusBarColorChanged {
            titleBar.setBackgroundColor(it)
        }
        rvHaoPing.layoutManager=LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
        rvHaoPing.adapter=adapterHaoPing
        adapterHaoPing.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes the adapter's current datas, so it refers to whatever the
                // latest updateData call supplied.
                ARouterUtil.toProductDetailActivity(adapterHaoPing.datas[position])
            }
        })
        rvYueXiao.layoutManager=LinearLayoutManager(requireContext(),RecyclerView.HORIZONTAL,false)
        rvYueXiao.adapter=adapterYueXiao
        adapterYueXiao.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                ARouterUtil.toProductDetailActivity(adapterYueXiao.datas[position])
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // Passes the visible lifecycle on to the header. It is paired with the onStop call below.
        hhlHeader.onStart()
    }

    override fun onStop() {
        super.onStop()
        hhlHeader.onStop()
    }

    override fun loadData() {
        super.loadData()
        RetrofitManager.loadSportsNews("233", 0) { result ->
            imageNews = result.filter { !it.photos.isNullOrEmpty() && it.photos[0] != "https://cache.sanyol.cn/mobile/touch/images/default.jpg" }
                .shuffled().take(4).toMutableList()
            hhlHeader.setImages(imageNews.map { it.photos[0] })
        }
        RetrofitManager.loadProductList(1, 20, "器材", "sale_num_desc"){
            // Each product request fills only its own adapter, so the three calls can finish in
            // any order.
            adapterYueXiao.updateData(it)
        }
        RetrofitManager.loadProductList(1, 20, "器材", "new",null,"1"){
            adapterHaoPing.updateData(it)
        }
    }

    override fun setListener() {
        titleBar.rightImageButton.setOnClickListener {
            ARouterUtil.toSearchActivity()
        }
        mRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only closes the refresh indicator after 500 ms. This listener requests no new
                // data.
                Handler().postDelayed({
                    mRefreshLayout.finishRefresh()
                },500)
            }

        })
        hhlHeader.setOnBannerListener(object :OnBannerListener{
            override fun OnBannerClick(position: Int) {
                val moreArticle = imageNews[position]
                val intent = Intent(requireContext(), WebActivity::class.java)
                intent.putExtra("url", moreArticle.url)
                intent.putExtra("title", moreArticle.title)
                startActivity(intent)
            }
        })
        hhlHeader.setOnTipsListener {
            ARouterUtil.toNewsDetailActivity(tipsNews[it])
        }
        tvJingSai.setOnClickListener {
            // Each shortcut passes its visible label as the title, together with that category's
            // tab titles from JsonDataManager.
            ARouterUtil.toProductActivity(tvJingSai.text.toString(),JsonDataManager.tabTitles_JingSai)
        }
        tvJianShen.setOnClickListener {
            ARouterUtil.toProductActivity(tvJianShen.text.toString(),JsonDataManager.tabTitles_JianShen)
        }
        tvXiaoTi.setOnClickListener {
            ARouterUtil.toProductActivity(tvXiaoTi.text.toString(),JsonDataManager.tabTitles_XiaoTi)
        }
        tvChangGuan.setOnClickListener {
            ARouterUtil.toProductActivity(tvChangGuan.text.toString(),JsonDataManager.tabTitles_ChangGuan)
        }
        tvKangTi.setOnClickListener {
            ARouterUtil.toProductActivity(tvKangTi.text.toString(),JsonDataManager.tabTitles_KangTi)
        }
        tvHuJu.setOnClickListener {
            ARouterUtil.toProductActivity(tvHuJu.text.toString(),JsonDataManager.tabTitles_HuJu)
        }
        tvFuShi.setOnClickListener {
            ARouterUtil.toProductActivity(tvFuShi.text.toString(),JsonDataManager.tabTitles_FuShi)
        }
        tvXiuXian.setOnClickListener {
            ARouterUtil.toProductActivity(tvXiuXian.text.toString(),JsonDataManager.tabTitles_XiuXian)
        }
    }

}
