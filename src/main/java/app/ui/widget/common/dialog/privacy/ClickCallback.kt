package app.ui.widget.common.dialog.privacy

interface ClickCallback {
    fun onConfirm()

    fun onCancel()
}
