/*
 * Shows one category section out of eight in a fixed layout, and makes each item label in those
 * sections open a product list screen. getInstance stores the category string in the fragment's
 * arguments under the key "type", and initView reads it back to pick which container to make
 * visible. setListener then attaches a click handler to every item label, whatever section it sits
 * in. Each handler passes the label's own visible text to ARouterUtil as the type, so the layout's
 * label text is the data sent to the next screen. The views come from the kotlinx synthetic import
 * of fragment_classify_child, which is also the layout that getLayoutId returns.
 */
package com.syrifen.template.ui.classify

import android.os.Bundle
import android.view.View

import com.syrifen.template.R
import com.template.common.base.BaseFragment
import com.template.user.utils.ARouterUtil
import kotlinx.android.synthetic.main.fragment_classify_child.*

class ClassifyChildFragment : BaseFragment() {

    // Factory for building the fragment. Callers should use it instead of the bare constructor,
    // because initView needs the arguments bundle that only this factory sets.
    companion object {
        /**
         * Puts the category into the arguments rather than a field. Android keeps the arguments
         * when the framework recreates the fragment, so the chosen section survives things like
         * rotation.
         */
        fun getInstance(type: String): ClassifyChildFragment {
            val fragment = ClassifyChildFragment()
            val bundle = Bundle()
            // The key "type" is also read in initView. If one side is renamed and the other is
            // not, getString returns null, no when branch matches, and no section is made visible.
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Shows only the section that belongs to the category passed in "type"
    override fun initView(view: View) {
        // The !! throws a NullPointerException if the fragment was created without arguments, for
        // example by calling ClassifyChildFragment() directly. A bundle that lacks the key gives
        // null instead, and null just falls through the when.
        val type = arguments!!.getString("type")
        // Each branch compares for exact string equality against one of eight fixed category
        // strings, and there is no else branch. Any other value, such as an empty string or a
        // different spelling, changes nothing. This method only ever sets VISIBLE, so the other
        // sections must be hidden by the layout itself.
        when (type) {
            "\u7ade\u8d5b\u5668\u6750" -> {
                // Each branch shows one container that holds that category's item labels. The
                // labels in the other containers stay in the view tree and still get click
                // handlers in setListener.
                llJingSai.visibility = View.VISIBLE
            }
            "\u5065\u8eab\u5668\u6750" -> {
                llJianShen.visibility = View.VISIBLE
            }
            "\u8fd0\u52a8\u670d\u9970" -> {
                llFuShi.visibility = View.VISIBLE
            }
            "\u8fd0\u52a8\u62a4\u5177" -> {
                llHuJu.visibility = View.VISIBLE
            }
            "\u5eb7\u4f53\u5668\u6750" -> {
                llKangTi.visibility = View.VISIBLE
            }
            "\u6821\u4f53\u5668\u6750" -> {
                llXiaoTi.visibility = View.VISIBLE
            }
            "\u573a\u9986\u5668\u6750" -> {
                llChangGuan.visibility = View.VISIBLE
            }
            "\u4f11\u95f2\u7528\u54c1" -> {
                llXiuXian.visibility = View.VISIBLE
            }
        }
    }

    // Calls the base implementation first so any listeners BaseFragment sets up are kept, then
    // registers one handler per label. Handlers go on all 57 labels, not just the visible
    // section's. Android does not send touches to views that are not visible, so in practice only
    // the shown section reacts.
    override fun setListener() {
        super.setListener()
        // The JingSai group has eleven labels, tvJingSai1 through tvJingSai11, each wired the same
        // way. To add a label, add a view with a matching id to the layout and a handler here.
        tvJingSai1.setOnClickListener {
            // The text is read when the click happens, not when the handler is set. If a label's
            // text is changed at runtime, the new text is passed. For example, a label showing "A"
            // leads to toContainerActivityWithType(FRAGMENT_PRODUCT_CHILD, "A").
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai1.text.toString())
        }
        tvJingSai2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai2.text.toString())
        }
        tvJingSai3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai3.text.toString())
        }
        tvJingSai4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai4.text.toString())
        }
        tvJingSai5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai5.text.toString())
        }
        tvJingSai6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai6.text.toString())
        }
        tvJingSai7.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai7.text.toString())
        }
        tvJingSai8.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai8.text.toString())
        }
        tvJingSai9.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai9.text.toString())
        }
        tvJingSai10.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai10.text.toString())
        }
        tvJingSai11.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJingSai11.text.toString())
        }
        // The JianShen group has ten labels, tvJianShen1 through tvJianShen10. They use the same
        // target fragment constant and pass their own text.
        tvJianShen1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen1.text.toString())
        }
        tvJianShen2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen2.text.toString())
        }
        tvJianShen3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen3.text.toString())
        }
        tvJianShen4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen4.text.toString())
        }
        tvJianShen5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen5.text.toString())
        }
        tvJianShen6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen6.text.toString())
        }
        tvJianShen7.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen7.text.toString())
        }
        tvJianShen8.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen8.text.toString())
        }
        tvJianShen9.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen9.text.toString())
        }
        tvJianShen10.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvJianShen10.text.toString())
        }
        // The XiaoTi group has six labels. Registration order here differs from the branch order
        // in initView, but that has no effect because each handler is independent.
        tvXiaoTi1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi1.text.toString())
        }
        tvXiaoTi2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi2.text.toString())
        }
        tvXiaoTi3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi3.text.toString())
        }
        tvXiaoTi4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi4.text.toString())
        }
        tvXiaoTi5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi5.text.toString())
        }
        tvXiaoTi6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiaoTi6.text.toString())
        }
        // The ChangGuan group has six labels, tvChangGuan1 through tvChangGuan6.
        tvChangGuan1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan1.text.toString())
        }
        tvChangGuan2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan2.text.toString())
        }
        tvChangGuan3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan3.text.toString())
        }
        tvChangGuan4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan4.text.toString())
        }
        tvChangGuan5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan5.text.toString())
        }
        tvChangGuan6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvChangGuan6.text.toString())
        }
        // The KangTi group has six labels, tvKangTi1 through tvKangTi6.
        tvKangTi1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi1.text.toString())
        }
        tvKangTi2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi2.text.toString())
        }
        tvKangTi3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi3.text.toString())
        }
        tvKangTi4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi4.text.toString())
        }
        tvKangTi5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi5.text.toString())
        }
        tvKangTi6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvKangTi6.text.toString())
        }
        // The HuJu group has six labels, tvHuJu1 through tvHuJu6.
        tvHuJu1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu1.text.toString())
        }
        tvHuJu2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu2.text.toString())
        }
        tvHuJu3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu3.text.toString())
        }
        tvHuJu4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu4.text.toString())
        }
        tvHuJu5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu5.text.toString())
        }
        tvHuJu6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvHuJu6.text.toString())
        }
        // The FuShi group has seven labels, tvFuShi1 through tvFuShi7.
        tvFuShi1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi1.text.toString())
        }
        tvFuShi2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi2.text.toString())
        }
        tvFuShi3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi3.text.toString())
        }
        tvFuShi4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi4.text.toString())
        }
        tvFuShi5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi5.text.toString())
        }
        tvFuShi6.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi6.text.toString())
        }
        tvFuShi7.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvFuShi7.text.toString())
        }
        // The XiuXian group has five labels, tvXiuXian1 through tvXiuXian5. This is the last group
        // registered.
        tvXiuXian1.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiuXian1.text.toString())
        }
        tvXiuXian2.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiuXian2.text.toString())
        }
        tvXiuXian3.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiuXian3.text.toString())
        }
        tvXiuXian4.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiuXian4.text.toString())
        }
        tvXiuXian5.setOnClickListener {
            ARouterUtil.toContainerActivityWithType(ARouterUtil.FRAGMENT_PRODUCT_CHILD,tvXiuXian5.text.toString())
        }
    }

    // This must be the same layout named in the synthetic import. If they differ, the synthetic
    // view accessors in initView and setListener find no views and throw when used.
    override fun getLayoutId(): Int {
        return R.layout.fragment_classify_child
    }

}
