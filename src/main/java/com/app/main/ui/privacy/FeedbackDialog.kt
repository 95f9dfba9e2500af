/*
 * Feedback form dialog on the profile screen. Submit requires non-empty content, then sends the
 * content and contact in a coroutine on the activity's lifecycle scope. Success shows a toast and
 * closes the dialog; failure toasts the error message and leaves it open.
 */
package com.app.main.ui.privacy

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.auth.sms.SmsRepository
import app.common.util.showToast
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.FeedbackBean
import com.mvsjd.qahsa.ioskan.mvkal.ApiResult
import data.remote.auth.FeedbackRemoteRepository
import kotlinx.coroutines.launch

/** The profile's feedback form: sends the text and contact through `addFeedback`. */
class FeedbackDialog(private val activity: ProfileActivity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_feedback)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            val contact = findViewById<EditText>(R.id.et_contact).text.toString().trim()
            // Only the content is required; an empty contact is sent as is.
            if (content.isEmpty()) {
                showToast("请输入反馈内容")
                return@setOnClickListener
            }
            // The coroutine is tied to the activity's lifecycle, so the request is cancelled when
            // the activity is destroyed, not when the dialog closes.
            activity.lifecycleScope.launch {
                val result = try {
                    FeedbackRemoteRepository(SmsRepository()).feedback(FeedbackBean(content, contact))
                } catch (e: Exception) {
                    // A thrown exception becomes an Error result, so both failure paths end in the
                    // same toast.
                    ApiResult.Error(e)
                }
                if (result is ApiResult.Success) {
                    showToast("反馈成功")
                    dismiss()
                } else if (result is ApiResult.Error) {
                    showToast(result.exception.message ?: "")
                }
            }
        }
    }
}
