/*
 * The back button finishes the screen. Submit reads the text box and rejects empty input with a
 * toast. Otherwise it shows the loading dialog and saves a LeanCloud AVObject of class "Feedback"
 * holding the content in the background. On success it hides the loading dialog, shows a toast and
 * finishes. On failure it hides the loading dialog, shows a retry toast and stays, so the user can
 * submit again.
 */
package com.template.user.activity

import android.widget.EditText
import cn.leancloud.AVObject
import com.jingewenku.abrahamcaijin.commonutil.AppToastMgr
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.template.common.base.BaseActivity
import com.template.user.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Sends the typed text as a Feedback object.
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    /**
     * Nothing to prepare. All wiring is in setListener.
     */
    override fun initView() {
    }

    override fun setListener() {
        findViewById<CommonTitleBar>(R.id.titleBar).leftImageButton.setOnClickListener {
            finish()
        }
        findViewById<QMUIRoundButton>(R.id.btnSubmit).setOnClickListener {
            val content = findViewById<EditText>(R.id.edtContent).text.toString()
            // Only an empty string is rejected. Text of spaces alone is sent.
            if (content.isEmpty()) {
                AppToastMgr.shortToast(this, "请输入反馈内容")
                return@setOnClickListener
            }
            showDialogLoading()
            val feedback = AVObject("Feedback")
            feedback.put("content", content)
            // The subscription is handed to addDisposable. Both branches hide the loading dialog,
            // because it cannot be dismissed by the user.
            addDisposable(feedback.saveInBackground().subscribe({
                hideDialogLoading()
                AppToastMgr.shortToast(this, "反馈成功")
                finish()
            }) {
                hideDialogLoading()
                AppToastMgr.shortToast(this, "反馈失败，请重试")
            })
        }
    }
}
