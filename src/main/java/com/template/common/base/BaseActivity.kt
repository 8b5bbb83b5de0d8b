/*
 * Abstract activity base that runs a fixed setup sequence for subclasses: it sets the layout from
 * getLayoutId, injects ARouter fields, then calls initView, setListener, initLiveDataBus, initData
 * and loadData in that order. It keeps one lazily created loading dialog, which showDialogLoading
 * and hideDialogLoading toggle from any thread by sending off-main calls to the UI thread. RxJava
 * subscriptions registered through addDisposable are collected and disposed together in onDestroy,
 * which also dismisses the dialog.
 */
package com.template.common.base

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.widget.ProgressLoading
import com.wuhenzhizao.titlebar.utils.KeyboardConflictCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {

    //加载框
    private var mProgressLoading: ProgressLoading? = null

    private val mCompositeDisposable by lazy { CompositeDisposable() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Injection runs after the content view is set but before initView, so routed extras are
        // already in their fields when the subclass hooks read them.
        ARouter.getInstance().inject(this)
        initView()
        setListener()
        initLiveDataBus()
        initData()
        loadData()
    }


    override fun onDestroy() {
        mProgressLoading?.dismiss()
        mProgressLoading = null
        // After dispose, a CompositeDisposable disposes anything added later at once, so late
        // addDisposable calls don't outlive the activity.
        mCompositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // At the root of its task the activity is sent to the background instead of finishing, so
        // the app keeps running.
        if (isTaskRoot) {
            moveTaskToBack(false)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 弹出progressDialog
     */
    fun showDialogLoading() {
        // A dialog window can't be shown for a finishing or destroyed activity, so the call does
        // nothing then.
        if (!isFinishing && !isDestroyed) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (mProgressLoading == null) {
                    mProgressLoading = ProgressLoading(this)
                }
                mProgressLoading!!.showLoading()
            } else {
                // Off the main thread the dialog is created and shown on the UI thread; only one
                // instance is ever kept and reused. The activity may be destroyed by the time it runs.
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    if (mProgressLoading == null) {
                        mProgressLoading = ProgressLoading(this@BaseActivity)
                    }
                    mProgressLoading!!.showLoading()
                }
            }
        }
    }

    /**
     * 隐藏progressDialog
     */
    fun hideDialogLoading() {
        // Nothing to hide if the dialog was never created.
        if (mProgressLoading == null) return
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mProgressLoading!!.hideLoading()
        } else {
            runOnUiThread {
                // Uses ?. because onDestroy may clear the field before the posted block runs.
                mProgressLoading?.hideLoading()
            }
        }
    }

    /**
     * 解决 window 窗口内容和输入法的冲突
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        KeyboardConflictCompat.assistWindow(window)
    }

    /**
     * 获取layoutId
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化监听器
     */
    open fun setListener() {}

    /**
     * 初始化【Activity】、【Fragment】View或监听器中需要额外处理的LiveDataBus监听数据
     */
    open fun initLiveDataBus() {}

    /**
     * 初始化数据
     */
    open fun initData() {}

    /**
     * 加载数据
     */
    open fun loadData() {}

    /**
     * 添加订阅
     */
    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    companion object {
        private var TAG: String = "BaseActivity"
    }
}
