/*
 * Asks the user to confirm marking schedule items done or undone. The constructor flag picks the
 * prompt text and is handed back unchanged to whichever callback method fires. A checkbox gates
 * the submit button, and either button dismisses only through the callback. onCreate sets the
 * layout before initView looks up the views.
 */
package app.caltetra.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.gm.account.family.R

/**
 * isRepeat is fixed for the dialog's life: true shows the un-mark prompt and false shows the
 * mark-all prompt.
 */
class ScheduleTipDialog(context: Context, private val isRepeat: Boolean) : Dialog(context, R.style.Theme_Dialog) {

    interface ClickCallback {
        fun cancel(value: Boolean)
        fun confirm(value: Boolean)
    }

    var callback: ClickCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_schedule_dialog)
        // Back presses and outside touches are ignored, so the two buttons are the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.apply {
            gravity = Gravity.CENTER
        }
        initView()
    }

    fun initView() {
        // One listener class serves both buttons, told apart by view id.
        findViewById<View>(R.id.schedule_repeat_cancel).setOnClickListener(
            ClickListener()
        )
        findViewById<View>(R.id.schedule_repeat_submit).setOnClickListener(
            ClickListener()
        )

        // 根据弹窗类型做出内容区分
        if (isRepeat) {
            findViewById<TextView>(R.id.schedule_repeat_tip).text =
                "取消全部标记完成"
        } else {
            findViewById<TextView>(R.id.schedule_repeat_tip).text =
                "全部标记完成"
        }
        // Submit is enabled only while the box is checked; its starting state comes from the
        // layout until the first change.
        findViewById<CheckBox>(R.id.schedule_repeat_check)?.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // A disabled view receives no clicks, so its OnClickListener never fires while the
                // box is unchecked.
                findViewById<TextView>(R.id.schedule_repeat_submit).apply {
                    isEnabled = isChecked
                }
            }

        })
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.schedule_repeat_cancel -> {
                    // Dismisses only when a callback is set; otherwise the tap does nothing and
                    // the dialog stays open. The callback receives isRepeat, not the checkbox
                    // state.
                    callback?.let {
                        it.cancel(isRepeat)
                        dismiss()
                    }
                }
                // Reached only while the submit view is enabled, that is, when the box is checked
                // or the layout enabled it.
                R.id.schedule_repeat_submit -> {
                    callback?.let {
                        it.confirm(isRepeat)
                        dismiss()
                    }
                }
                else -> {
                }
            }
        }

    }
}
