/*
 * Profile tab that shows the current user or a logged-out placeholder, the app version and the
 * image cache size, and hands each tap to a listener. It overrides BaseFragment hooks (initView,
 * loadData, initLiveDataBus, setListener), and they all reach views through requireView, so they
 * need the fragment view to exist. updateUser rebuilds the header on loadData and on each login,
 * logout or profile-edit event from LiveDataBus. Cache clearing is split in two: the click shows
 * loadingDialog and starts FileUtil.clearImageAllCache, and the later "key_clear_cache_success"
 * event hides the dialog and refreshes the size.
 */
package com.template.user.fragment

import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.template.common.base.BaseFragment
import com.template.common.utils.FileUtil
import com.template.common.utils.LiveDataBus
import com.template.common.utils.ZendeskUtils
import com.template.common.utils.image.GlideImageLoader
import com.template.user.R
import com.template.user.manager.UserManager
import com.template.user.utils.ARouterUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class MineFragment : BaseFragment() {

    /**
     * Created once in initView, shown when cache clearing starts, and dismissed by the clear-cache
     * success event.
     */
    private var loadingDialog: QMUITipDialog? = null

    override fun getLayoutId(): Int {

        return R.layout.fragment_mine
    }

    override fun initView(view: View) {

        loadingDialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在加载").create()

        // The version label is filled once from the routed provider and is not refreshed later.
        requireView().findViewById<TextView>(R.id.tvVersionName).text = ARouterUtil.newInteract().versionName
    }

    /**
     * Refreshes the user area and the cache size whenever the base class calls this hook.
     */
    override fun loadData() {
        super.loadData()

        updateUser()

        setCacheSize()
    }

    /**
     * Login, logout and profile edits all trigger the same full header redraw, and the Boolean
     * payload is ignored.
     */
    override fun initLiveDataBus() {

        LiveDataBus.get().with("login_success", Boolean::class.java).observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                updateUser()
            }
        })

        LiveDataBus.get().with("login_out_success", Boolean::class.java).observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                updateUser()
            }
        })

        LiveDataBus.get().with("edit_userinfo", Boolean::class.java).observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {
                updateUser()
            }
        })

        LiveDataBus.get().with("key_clear_cache_success", Boolean::class.java).observe(this, object : Observer<Boolean>{
            override fun onChanged(b: Boolean?) {

                // Ends the loading state started by the cache click before the result is shown.
                loadingDialog?.dismiss()

                setCacheSize()

                val dialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("清理成功").create()
                dialog.show()
                // The success tip closes itself after 800 ms.
                Handler().postDelayed({ dialog.dismiss() }, 800)
            }
        })
    }

    /**
     * Redraws the header from UserManager.mUser. When it is null, it shows the default avatar and
     * a login prompt and hides tvInfo; otherwise it shows the user's avatar, name and signature
     * and makes tvInfo visible.
     */
    private fun updateUser() {

        if (UserManager.mUser == null) {

            requireView().findViewById<ImageView>(R.id.ivAvatar)
                .setImageResource(R.drawable.ic_avatar_default)

            requireView().findViewById<TextView>(R.id.tvName).text =
                "登录/注册"

            requireView().findViewById<TextView>(R.id.tvSignature).text =
                "欢迎使用《HJ Mall》"

            requireView().findViewById<TextView>(R.id.tvInfo).visibility = View.GONE

        } else {

            // A null icon is passed to the loader as an empty string.
            GlideImageLoader.create(requireView().findViewById(R.id.ivAvatar))
                .loadCirclePortrait(UserManager.mUser!!.icon ?: "")

            requireView().findViewById<TextView>(R.id.tvName).text =
                UserManager.mUser!!.userName

            requireView().findViewById<TextView>(R.id.tvSignature).text =
                UserManager.mUser!!.signature

            requireView().findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
        }
    }

    override fun setListener() {

        requireView().findViewById<CommonTitleBar>(R.id.titleBar).rightImageButton.setOnClickListener(
            RightButtonClickListener
        )

        requireView().findViewById<TextView>(R.id.tvVersionUpdate).setOnClickListener(
            VersionUpdateClickListener(this)
        )

        requireView().findViewById<TextView>(R.id.tvAboutUs).setOnClickListener(AboutUsClickListener)

        requireView().findViewById<TextView>(R.id.tvFeedback).setOnClickListener(FeedbackClickListener)

        requireView().findViewById<TextView>(R.id.tvName).setOnClickListener(NameClickListener)

        requireView().findViewById<TextView>(R.id.tvSignature).setOnClickListener(SignatureClickListener)

        // tvInfo is hidden while logged out, yet it still falls back to login if mUser is null at
        // tap time.
        requireView().findViewById<TextView>(R.id.tvInfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (UserManager.mUser == null) {
                    ARouterUtil.toLoginActivity()
                } else {
                    ARouterUtil.toUserInfoActivity(requireContext())
                }
            }
        })

        // Clearing only starts here; completion arrives as the key_clear_cache_success event
        // handled in initLiveDataBus.
        requireView().findViewById<FrameLayout>(R.id.flCache).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                loadingDialog?.show()

                FileUtil.clearImageAllCache(requireContext())
            }
        })

        requireView().findViewById<TextView>(R.id.tvStarShop).setOnClickListener(
            ProductClickListener
        )

        requireView().findViewById<TextView>(R.id.tvFootprint).setOnClickListener(
            FootprintClickListener
        )

        requireView().findViewById<TextView>(R.id.tvOnlineService)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ZendeskUtils.toChat(requireContext())
                }
            })
    }

    /**
     * Shows the size string that FileUtil reports; it is called after loading data and after each
     * clear.
     */
    private fun setCacheSize() {

        requireView().findViewById<TextView>(R.id.tvCache).text = FileUtil.getCacheSize(requireContext())
    }
}
