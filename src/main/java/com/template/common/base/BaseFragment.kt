package com.template.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Subclasses supply the layout and hooks; onViewCreated calls them once, in BaseActivity's order,
 * after the arguments are read.
 */
abstract class BaseFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager adds the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    /**
     * Arguments are read first so that initView and loadData can use them. These hooks run on
     * every view creation, so they run again when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initArguments()
        initView(view)
        setListener()
        initLiveDataBus()
        initData()
        loadData()
    }

    /**
     * 获取layoutId
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView(view: View)

    /**
     * 读取参数
     */
    open fun initArguments() {}

    open fun setListener() {}

    open fun initLiveDataBus() {}

    open fun initData() {}

    open fun loadData() {}
}
