/*
 * Passes a schedule remark through an activity result. RemarkLauncher sends the current text under
 * "remarkString", the screen preloads it into remark_input, and done replies under the same key.
 * The back arrow only finishes, so the caller gets RESULT_CANCELED with no data.
 */
package com.eldevan.schedule.app.event.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ClickBinder
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.pofjs.BaseActivity

/** Opens the remark editor; the result carries "remarkString". */
object RemarkLauncher {
    fun launch(activity: Activity, requestCode: Int, remark: String) {
        val intent = Intent(activity, RemarkActivity::class.java)
        intent.putExtra("remarkString", remark)
        activity.startActivityForResult(intent, requestCode)
    }
}

/** Edits a schedule's remark; "done" returns the trimmed text. */
class RemarkActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_remark

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.picker_title).text = "备注"
        findViewById<ImageView>(R.id.picker_back).setOnClickListener { finish() }
        val input = findViewById<EditText>(R.id.remark_input)
        // A missing extra starts the field empty instead of failing.
        input.setText(intent.getStringExtra("remarkString") ?: "")
        ClickBinder.bind(findViewById(R.id.picker_done), object : ClickBinder.ClickListener {
            override fun onClick() {
                // Surrounding spaces are dropped, so "  call mum " returns "call mum" and a field
                // of spaces alone returns an empty remark.
                setResult(Activity.RESULT_OK, Intent().putExtra("remarkString", input.text.toString().trim()))
                finish()
            }
        })
    }
}
