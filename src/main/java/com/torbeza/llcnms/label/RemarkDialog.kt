/*
 * Collects one non-blank line of text and hands it, trimmed, to a registered listener, as
 * LabelDialog does when its label text is tapped.
 */
package com.torbeza.llcnms.label

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.util.showToast
import com.gm.account.family.R

class RemarkDialog(mactivity: FragmentActivity) : BaseInputDialog() {
    /**
     * Read on each confirm tap, so it can be replaced between showings.
     */
    private var remarkListener: RemarkConfirmListener? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_edit_text
    }


    override val dimAmount: Float
        get() = 0.8f

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_canlel).setOnClickListener {
            dismiss()
        }
        // A blank entry shows a toast and keeps the dialog open; without a listener, a valid entry
        // also leaves the dialog open and goes nowhere.
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val toString = requireView().findViewById<EditText>(R.id.et_remark).text.toString()
            if (toString.trim().isEmpty()){
                showToast("标签不能为空")
                return@setOnClickListener
            }
            val listener = remarkListener
            if (listener != null) {
                // Reads the field again and trims it, so "  hi " is delivered as "hi".
                listener.onConfirm(requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim())
                dismiss()
            }
        }
    }

    fun setOnConfirmListener(onClickListen: RemarkConfirmListener) {
        remarkListener = onClickListen
    }

    interface RemarkConfirmListener {
        fun onConfirm(remark: String)
    }
}
