/*
 * The two answers of PrivacyDialog: agree calls onConfirm, refuse calls onCancel.
 */
package app.ui.widget.common.dialog.privacy

interface PrivacyDialogCallback {
    fun onConfirm()

    fun onCancel()
}
