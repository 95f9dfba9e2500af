/*
 * Shows a modal dialog for renaming an existing Category. It pre-fills the field with the
 * category's data, keeps the text space-free and counted, and on a non-blank confirm writes the
 * trimmed name into the Category it was given before passing that object to the callback.
 * initViews depends on the layout set in onCreate. The pre-fill comes last, so the watcher
 * processes it too.
 */
package app.caltetra.main.ui.widget.dialog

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
import com.privetor.plmhh.twtghg.iuytyg.Category

/**
 * custom_category.xml
 */
class RenameCategoryDialog : Dialog {

    /**
     * Held for the dialog's life: its data pre-fills the field, and on confirm it receives the new
     * name.
     */
    private var categorySettingBean: Category
    /**
     * Null until initViews runs from onCreate.
     */
    private var inputText: EditText? = null
    private var countText: TextView? = null
    var callback: ClickCallback? = null

    /**
     * A null context fails here with a NullPointerException rather than later inside Dialog.
     */
    constructor(context: Context?, categorySettingBean: Category): super(context!!, R.style.theme_shot_color) {
        this.categorySettingBean = categorySettingBean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_category)    //设置对话框内容
        setCanceledOnTouchOutside(false)    //设置点击空白处不能取消对话框
        // Back and outside taps cannot close the dialog, so only the cancel button or a non-empty
        // confirm dismisses it.
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        initViews()
    }

    fun initViews() {
        inputText = findViewById<EditText>(R.id.custom_category_input_nickname)
        countText = findViewById<TextView>(R.id.custom_category_text_count)
        // Each button gets its own listener instance, and ButtonListener dispatches on the view
        // id.
        findViewById<View>(R.id.custom_category_btn_cancel).setOnClickListener(ButtonListener())
        findViewById<View>(R.id.custom_category_btn_ok).setOnClickListener(ButtonListener())
        inputText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counter shows the current length over 10, e.g. "abc" gives "3/10".
                countText?.setText("${inputText?.text.toString().length}/10")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var str = s.toString()
                if(str.contains(" ")){
                    //当有空格输入时，过滤掉空格
                    var array = s?.toString()?.split(" ")
                    var stringBuffer = StringBuffer()
                    for(i in array!!.indices){
                        stringBuffer.append(array[i])
                    }
                    // setText re-enters this watcher, and the nested pass stops because the new
                    // text has no spaces left.
                    inputText?.setText(stringBuffer.toString())
                    // Text before the edit is already space-free, so start never exceeds the
                    // stripped length, e.g. typing " " after "ab" puts the cursor at 2.
                    inputText?.setSelection(start)
                }


            }
        })
        // Set after the watcher is attached, so the stored value is space-stripped and the counter
        // starts correct.
        inputText?.setText(categorySettingBean.data)
    }



    /**
     * 实现按钮的点击事件
     */
    inner class ButtonListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.custom_category_btn_cancel) {
                //放弃编辑
                this@RenameCategoryDialog.dismiss()
            } else if (id == R.id.custom_category_btn_ok) {
                // Looked up again by id, so it is the same view as inputText. Spaces are already
                // stripped, so trim only removes tabs or line breaks.
                var nickname = findViewById<EditText>(R.id.custom_category_input_nickname).text.toString().trim()
                if(!TextUtils.isEmpty(nickname)) {
                    if(callback != null){
                        // The bean is only changed when a callback is set, but the dialog closes
                        // either way.
                        categorySettingBean.data = nickname
                        callback!!.onSelected(categorySettingBean)
                    }
                    this@RenameCategoryDialog.dismiss()
                }else{
                    showToast("请输入类别")
                }
            }
        }
    }

    /**
     * Receives the edited Category object itself, not just the new name.
     */
    public interface ClickCallback{
            fun onSelected(categorySettingBean: Category)
    }
}
