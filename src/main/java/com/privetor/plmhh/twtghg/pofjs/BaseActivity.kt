/*
 * Gives activities one onCreate that sets the layout from getLayoutResId, skipping it when that is
 * 0, and then runs every open hook once in a fixed order, so a subclass overrides only the hooks
 * it uses. It also owns at most one modal loading dialog, which each showLoading replaces and
 * which hide or destroy dismisses.
 */
package com.privetor.plmhh.twtghg.pofjs

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets the layout, then calls the hooks in a fixed order; subclasses override the ones they need.
 */
open class BaseActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = getLayoutResId()
        if (layout != 0) setContentView(layout)
        createActivity(savedInstanceState)
        setupContainer()
        initView(savedInstanceState)
        initViews()
        initData(savedInstanceState)
        initData()
        initListeners()
        setupListeners()
        refreshView()
        refreshDetails()
    }

    open fun getLayoutId(): Int = 0

    /**
     * Defaults to getLayoutId, so a subclass can override either one.
     */
    open fun getLayoutResId(): Int = getLayoutId()

    open fun createActivity(savedInstanceState: Bundle?) {}

    open fun setupContainer() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initViews() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initListeners() {}

    open fun setupListeners() {}

    open fun refreshView() {}

    open fun refreshDetails() {}

    open fun onAgreementsAccepted() {}

    fun showLoading(resId: Int) {
        if (isFinishing) return
        val text = TextView(this).apply {
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            setText(resId)
        }
        // Dismissing the earlier dialog first keeps at most one on screen.
        loadingDialog?.dismiss()
        loadingDialog = Dialog(this).apply {
            setContentView(text)
            // The dialog is not cancelable, so only hideLoading, dismissLoading or onDestroy
            // remove it.
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    fun dismissLoading() {
        hideLoading()
    }

    override fun onDestroy() {
        // Dismissing the dialog before destruction keeps its window from leaking.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
