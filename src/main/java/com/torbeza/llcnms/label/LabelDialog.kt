/*
 * Shows a dialog for editing a remark and an optional label. It is seeded from constructor or
 * setData values and lists stored labels to pick from. The labelChecked flag is toggled by the
 * label switch or set by picking a list item. That flag decides whether the label row is shown and
 * whether its text is sent. Tapping the label text opens a RemarkDialog, whose confirmed text
 * replaces the label while it is checked. Confirm rejects a checked label that is blank, then
 * passes the trimmed remark and the label (empty when unchecked) to the listener and dismisses.
 */
package com.torbeza.llcnms.label

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.common.lib.util.LabelStore
import app.common.util.showToast
import com.entity.data.model.LabelItem
import com.gm.account.family.R
import com.listing.ui.adapter.LabelAdapter

class LabelDialog(val mactivity: FragmentActivity, private var remark: String?, private var labelContent: String?)
    : BaseInputDialog() {
    /**
     * Stored labels, reloaded from LabelStore in initViews; item clicks index into this list by
     * adapter position.
     */
    private var labels: MutableList<LabelItem>? = ArrayList()
    /**
     * True while a label is attached; drives the check icon, the label row's visibility and
     * whether confirm sends the label text.
     */
    private var labelChecked = false
    /**
     * Created on the first tap of the label text and reused on later taps.
     */
    private var remarkDialog: RemarkDialog? = null
    private var labelAdapter: LabelAdapter? = null
    private var confirmListener: LabelConfirmListener? = null

    /**
     * Only updates the fields; the values reach the views when initViews next reads them.
     */
    fun setData(remark: String?, labelContent: String?){
        this.remark = remark
        this.labelContent = labelContent
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_main_layout
    }

    override val dimAmount: Float
        get() = 0.8f

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * Needs the view to exist, since every lookup goes through requireView(); seeds the inputs,
     * loads labels and wires all listeners.
     */
    fun initViews() {
        setCancelable(true)
        //初始化输入框内容
        if (!remark.isNullOrEmpty()){
            requireView().findViewById<EditText>(R.id.et_remark).setText(remark)
        }
        // A non-empty initial label starts in the checked state with the row shown, e.g.
        // labelContent "VIP" shows "VIP" beside the yes icon.
        if (!labelContent.isNullOrEmpty()){
            requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_dialog_select_yes)
            labelChecked = true
            requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.et_label_content).text = labelContent
        }
        labels = LabelStore.loadLabels()
        // With no stored labels the list header is hidden and no adapter or item listener is set.
        if (labels.isNullOrEmpty()){
            //隐藏标签列表
            requireView().findViewById<LinearLayout>(R.id.ly_top_title).visibility = View.GONE
        }else{
            labelAdapter = LabelAdapter(mactivity)
            requireView().findViewById<RecyclerView>(R.id.ry_label)?.adapter = labelAdapter
            labelAdapter?.setNewData(labels)
            // Picking a stored label checks the label and copies that item's text into the label
            // field, replacing any earlier text.
            labelAdapter?.setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*,*>, view: View, position: Int) {
                    requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_dialog_select_yes)
                    requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
                    labelChecked = true
                    requireView().findViewById<TextView>(R.id.et_label_content).text = labels!![position].labelContent
                }

            })
        }
        // Toggles the label; unchecking also clears the label text, so checking it again starts
        // from an empty field.
        requireView().findViewById<TextView>(R.id.tv_label).setOnClickListener{

            labelChecked = !labelChecked
            if (labelChecked){
                requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_dialog_select_yes)
                requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.VISIBLE
            }else{
                requireView().findViewById<ImageView>(R.id.iv_label).setImageResource(R.mipmap.label_dialog_select_not)
                requireView().findViewById<TextView>(R.id.et_label_content).text = ""
                requireView().findViewById<LinearLayout>(R.id.ly_label).visibility = View.GONE
            }
        }
        // replaced by the listener set further below
        requireView().findViewById<TextView>(R.id.et_label_content).setOnClickListener { }

        // Clears only the text; labelChecked stays true, so confirm will then reject the empty
        // label with a toast.
        requireView().findViewById<ImageView>(R.id.iv_colse_label).setOnClickListener{
            requireView().findViewById<TextView>(R.id.et_label_content).text = ""
        }


        requireView().findViewById<TextView>(R.id.et_label_content).setOnClickListener{

            if (remarkDialog == null){
                remarkDialog = RemarkDialog(mactivity)
            }
            // The listener is set again on every tap, replacing the one from the previous tap on
            // the reused RemarkDialog.
            remarkDialog?.setOnConfirmListener(object : RemarkDialog.RemarkConfirmListener {
                override fun onConfirm(remark: String) {
                    // Text returned from RemarkDialog is applied only while the label is still
                    // checked; otherwise it is dropped.
                    if (labelChecked){
                        requireView().findViewById<ImageView>(R.id.iv_colse_label).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.et_label_content).text = remark
                    }
                }
            })
            // showNow commits the fragment transaction synchronously before returning.
            remarkDialog?.showNow(mactivity.supportFragmentManager,"mInputLablDialog")

        }


        requireView().findViewById<TextView>(R.id.tv_canlel).setOnClickListener {
            this@LabelDialog.dismiss()
        }
        // A checked label that is blank after trimming, e.g. "   ", shows a toast and keeps the
        // dialog open; an unchecked label is sent as an empty string whatever the field holds.
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (labelChecked){
                val labelContent = requireView().findViewById<TextView>(R.id.et_label_content).text.toString()
                if (labelContent.trim().isEmpty()){
                    showToast("标签不能为空")
                    return@setOnClickListener
                }
            }

            confirmListener?.onConfirm(
                remark = requireView().findViewById<EditText>(R.id.et_remark).text.toString().trim(),
                labelContent = if (labelChecked) requireView().findViewById<TextView>(R.id.et_label_content).text.toString().trim() else "")
            // Runs even when no listener is registered, in which case the entered values go
            // nowhere.
            this@LabelDialog.dismiss()
        }
    }

    fun setOnConfirmListener(onClickListen: LabelConfirmListener) {
        confirmListener = onClickListen
    }


    interface LabelConfirmListener {
        fun onConfirm( remark: String, labelContent: String)
    }
}
