/*
 * Shows a centered dialog with a close button and an agree button. Agreeing invokes the optional
 * callback, and both buttons dismiss the dialog. initListeners needs the views from the layout set
 * in onCreate, so it runs there.
 */
package app.caltetra.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.gm.account.family.R

class AgreeDialog(context: Context): Dialog(context, R.style.BottomDialogTheme) {

    /**
     * A null callback is allowed.
     */
    var callback: ClickCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_account_type)

        setCanceledOnTouchOutside(false)
        // Back press and outside taps cannot close the dialog, so it only closes through btnClose
        // or btnAgree.
        setCancelable(false)

        window!!.attributes.gravity = Gravity.CENTER

        initListeners()
    }

    interface ClickCallback{
        fun onClick()
    }

    fun initListeners(){
        // Each button gets a fresh listener, and both go through the same id switch. Ids other
        // than these two are ignored.
        findViewById<View>(R.id.btnClose).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.btnAgree).setOnClickListener(ButtonClickListener())
    }

    inner class ButtonClickListener: View.OnClickListener{
        override fun onClick(v: View) {
            when (v.id){
                R.id.btnClose -> {dismiss()}
                R.id.btnAgree -> {
                    // The callback runs before dismissing and only on agree; closing never calls
                    // it.
                    callback?.onClick()
                    dismiss()
                }
            }
        }
    }

}
