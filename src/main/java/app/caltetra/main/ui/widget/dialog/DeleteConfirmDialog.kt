/*
 * A modal delete confirmation dialog that can show a tip whose checkbox gates the confirm button.
 * onCreate loads the layout, blocks cancelling by outside touch or back, centers the window, then
 * wires the views. The showTip flag fixed at construction decides whether the tip rows are visible
 * and whether confirm starts disabled. Either cancel button only dismisses, while submit notifies
 * the callback and then dismisses.
 */
package app.caltetra.main.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.gm.account.family.R

class DeleteConfirmDialog : Dialog {

    /**
     * Set once in the constructor; read both when the views are wired and on submit.
     */
    private val showTip: Boolean
    private var confirmText: TextView? = null
    private var checkBox: CheckBox? = null
    var callback: ClickCallback? = null

    /**
     * The context must be non-null, since it is force-unwrapped before reaching Dialog.
     */
    constructor(context: Context?, showTip: Boolean) : super(context!!, R.style.theme_shot_color) {
        this.showTip = showTip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.schedule_delete_confirm_dialog)    //设置对话框内容
        setCanceledOnTouchOutside(false)    //设置点击空白处不能取消对话框
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initViews()
    }

    /**
     * Must run after setContentView, as onCreate does, because every lookup depends on the
     * inflated layout.
     */
    fun initViews() {
        checkBox = findViewById<CheckBox>(R.id.schedule_delete_checkbox)
        confirmText = findViewById<TextView>(R.id.schedule_delete_submit)
        findViewById<View>(R.id.schedule_delete_cancel).setOnClickListener(ButtonListener())
        findViewById<View>(R.id.schedule_delete_tip_cancel).setOnClickListener(ButtonListener())
        findViewById<View>(R.id.schedule_delete_submit).setOnClickListener(ButtonListener())
        // With the tip shown, confirming stays disabled until the checkbox is checked
        if(showTip){
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.VISIBLE
            confirmText?.isEnabled = false
        }else{
            findViewById<TextView>(R.id.schedule_delete_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.schedule_delete_tip_switch_all).visibility = View.GONE
            confirmText?.isEnabled = true
        }
            // Attached in both modes, so confirm always follows the box: with the tip shown,
            // checking enables submit and unchecking disables it again.
            checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    findViewById<TextView>(R.id.schedule_delete_submit).isEnabled = isChecked
                }

            })

    }


    /**
     * 实现按钮的点击事件
     */
    inner class ButtonListener : View.OnClickListener {
        /**
         * One listener class serves all three buttons, telling them apart by view id.
         */
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.schedule_delete_cancel || id == R.id.schedule_delete_tip_cancel) {
                //放弃编辑
                this@DeleteConfirmDialog.dismiss()
            } else if (id == R.id.schedule_delete_submit) {
                // While callback is null, tapping submit neither notifies anyone nor closes the
                // dialog.
                if(callback != null){
                    if(showTip) {
                        callback!!.onConfirm()
                        this@DeleteConfirmDialog.dismiss()
                    }else{
                        callback!!.onConfirm()
                        this@DeleteConfirmDialog.dismiss()
                    }
                }
            }
        }
    }

    /**
     * Only confirmation is reported, and cancelling sends no event.
     */
    public interface ClickCallback{
        fun onConfirm()
    }
}
