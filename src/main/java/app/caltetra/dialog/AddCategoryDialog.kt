/*
 * Shows a centered modal dialog that collects a category name. A text watcher keeps the field free
 * of spaces and updates a length counter, and the submit button trims the text and hands it to
 * callback. initView looks up views in the layout that onCreate sets, so it has to run after
 * setContentView. Cancel only dismisses, and blank input keeps the dialog open.
 */
package app.caltetra.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.util.showToast
import com.gm.account.family.R

class AddCategoryDialog(context: Context) : Dialog(context, R.style.Theme_Dialog) {
    /**
     * Null until initView runs; the watcher reaches them through safe calls.
     */
    private var editText: EditText? = null
    private var counter: TextView? = null

    interface ClickCallback {
        fun confirm(value: String)
    }

    /**
     * Read only when submit is tapped, so it may be assigned after show().
     */
    var callback: ClickCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_custom_category_dialog)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.apply {
            gravity = Gravity.CENTER
        }
        initView()
    }

    fun initView() {
        editText = findViewById(R.id.custom_category_input_nickname)
        counter = findViewById(R.id.custom_category_dialog_input_wc)
        // Each button gets its own ClickListener instance, and onClick tells them apart by view
        // id.
        findViewById<View>(R.id.custom_category_dialog_cancel).setOnClickListener(
            ClickListener()
        )
        findViewById<View>(R.id.custom_category_dialog_submit).setOnClickListener(
            ClickListener()
        )
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // 输入中的空格会被去掉
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Strips every space from the whole text, not just the typed one. setText
                // re-enters this watcher, but that pass finds no space and stops.
                if (s.toString().contains(" ")) {
                    // Splitting on spaces and joining the pieces drops them all: "a  b" splits
                    // into "a", "", "b" and joins to "ab".
                    val texts: List<String>? = s?.toString()?.split(" ")
                    val stringBuffer = StringBuffer()
                    for (temp in texts!!) {
                        stringBuffer.append(temp)
                    }
                    editText?.setText(stringBuffer.toString())
                    // Puts the cursor where the edit began, e.g. typing a space after "ab" leaves
                    // "ab" with the cursor at 2.
                    editText?.setSelection(start)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                counter?.apply {
                    // Also runs after the stripping setText, so the count excludes spaces, e.g.
                    // "abc" shows "3/10".
                    text = "${editText?.text.toString().length}/10"
                }
            }
        })
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.custom_category_dialog_cancel -> {
                    dismiss()
                }
                R.id.custom_category_dialog_submit -> {
                    // Looked up again by id, so it is the same view as editText. Spaces are
                    // already gone, so trim only removes other whitespace such as tabs or line
                    // breaks.
                    val input =
                        (findViewById<View>(R.id.custom_category_input_nickname) as EditText).text.toString()
                            .trim()
                    // Whitespace-only input counts as empty: a message is shown and the dialog
                    // stays open. With no callback, valid input still dismisses.
                    if (!TextUtils.isEmpty(input)) {
                        callback?.confirm(input)
                        dismiss()
                    } else {
                        showToast("请输入类别")
                    }
                }
                else -> {
                }
            }
        }

    }
}
