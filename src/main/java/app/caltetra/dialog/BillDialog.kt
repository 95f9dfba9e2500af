/*
 * Shows a centered bill dialog that cannot be cancelled. It closes only through its close, back
 * and confirm views, and the confirm view notifies the optional ClickCallback before closing.
 * onCreate sets the content view before initViews runs, because initViews looks up views that only
 * exist once the layout is inflated.
 */
package app.caltetra.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.common.util.DialogUtils
import com.gm.account.family.R

class BillDialog(context: Activity) : Dialog(context, R.style.BillDialogStyle) {
    var clickCallback: ClickCallback? = null
    /**
     * Kept as an Activity, not just a Context, so initViews can pass it to
     * DialogUtils.bindBillView.
     */
    private var activity: Activity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bill)
        setCanceledOnTouchOutside(false)
        // Outside touches and the back key are both disabled, so the three wired views are the
        // only way to close the dialog.
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.dialog_bill_close).setOnClickListener(ClickListener())
        findViewById<View>(R.id.dialog_bill_back).setOnClickListener(ClickListener())
        findViewById<View>(R.id.dialog_bill_kept_name).setOnClickListener(ClickListener())
        val flBill = findViewById<FrameLayout>(R.id.fl_bill)
        // The bill content is bound into the fl_bill container, and the trailing lambda passed
        // here is empty.
        DialogUtils.bindBillView(activity, flBill) {}
    }

    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.dialog_bill_close, R.id.dialog_bill_back -> dismiss()
                R.id.dialog_bill_kept_name -> {
                    // The callback runs before dismiss, and the dialog still closes when no
                    // callback is set.
                    if (clickCallback != null) {
                        clickCallback!!.onConfirm()
                    }
                    dismiss()
                }
            }
        }

    }

    interface ClickCallback {
        fun onConfirm()
    }
}
