package ui.view.listener.support.coroutines

import android.widget.CompoundButton

/** Sets the checked-change listener from a lambda. */
fun CompoundButton.onCheckedChange(block: (CompoundButton?, Boolean) -> Unit) {
    setOnCheckedChangeListener { button, isChecked -> block(button, isChecked) }
}
