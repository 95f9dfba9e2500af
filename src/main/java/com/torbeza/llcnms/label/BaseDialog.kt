package com.torbeza.llcnms.label

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment that inflates [getLayoutResId] and hands the view to [onViewReady].
 */
abstract class BaseDialog : DialogFragment() {

    abstract fun getLayoutResId(): Int

    abstract fun onViewReady(view: View, savedInstanceState: Bundle?)

    abstract fun getDialogTheme(): Int

    abstract val dimAmount: Float

    abstract val isFullScreen: Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getDialogTheme() != 0) setStyle(STYLE_NO_TITLE, getDialogTheme())
        isCancelable = isCancelable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val params = it.attributes
            params.dimAmount = dimAmount
            if (isFullScreen) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
            }
            it.attributes = params
        }
    }
}
