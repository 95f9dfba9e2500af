/*
 * Supplies defaults that input dialogs override as needed: not cancelable, theme and layout id of
 * 0, an empty view-ready hook, full dimming and no full-screen mode.
 */
package com.torbeza.llcnms.label

import android.os.Bundle
import android.view.View

open class BaseInputDialog : BaseDialog() {
    override fun isCancelable(): Boolean {
        return false
    }

    override fun getDialogTheme(): Int {
        return 0
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {

    }

    override fun getLayoutResId(): Int {
        return 0
    }

    override val dimAmount: Float
        get() = 1.0f

    override val isFullScreen: Boolean
        get() = false
}
