/*
 * Builds a confirmation dialog on BaseDialog. initViews fills the title, message and confirm label
 * from the constructor arguments and wires both buttons. Each button calls its listener, if one is
 * set, and then dismisses the dialog. Listeners are read at click time, so one set after
 * construction still fires.
 */
package account.dialog

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.common.util.DialogUtils
import com.gm.account.family.R

class ConfirmDialog(
    context: Activity,
    private val title : String,
    private val content: String,
    private val showCancel: Boolean = true,
    private val confirmText: String? = null,
) : BaseDialog(context) {

    var cancelListener : CancelListener? = null
        private set

    var confirmListener : OnConfirmListener? = null
        private set

    interface CancelListener {
        fun onCancel()
    }

    private val layoutId = R.layout.out_login_dialog
    private val activity : Activity = context

    override fun layoutId(): Int {
        return layoutId
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Dismissal comes after the callback, so the listener runs while the dialog is still
            // showing.
            cancelListener?.onCancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        // An empty title hides the title view instead of showing a blank line.
        if (title.isEmpty()){
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = title
        }
        findViewById<TextView>(R.id.tv_content).text = content
        if(!showCancel) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }
        // When confirmText is null, the button keeps the label from the layout.
        if(confirmText != null) {
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
        }
        val mDialogLayout = findViewById<FrameLayout>(R.id.fl_bill)

        DialogUtils.showBillLayout(activity, mDialogLayout) { }
    }

    fun setOnConfirmListener(onClickListen: OnConfirmListener) {
        confirmListener = onClickListen
    }

    /**
     * Replaces the message set from content in initViews.
     */
    fun setTip(tip : String){
        findViewById<TextView>(R.id.tv_content).text = tip
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Both overrides return null, so the dialog has no header or footer view.
     */
    override val headerView: Nothing? get() {
        return null
    }

    override val footerView: Nothing? get() {
        return null
    }

    override val widthRatio: Float get() {
        return 0.8f
    }
}
