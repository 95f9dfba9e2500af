/*
 * Subclasses fill in the hook methods, and onCreate calls them in a fixed order: header, inflated
 * layout, footer, window sizing and dim, then initViews. show and dismiss each ask for a freshly
 * created animator and start it when one is returned.
 */
package account.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout

/**
 * A plain dialog: the subclass gives the layout and binds its views in [initViews]; optional header
 * and footer views are placed above and below the layout.
 */
open class BaseDialog(context: Context) : Dialog(context) {

    /**
     * onCreate inflates this id into the column between header and footer, so a subclass must
     * return a real layout.
     */
    open fun layoutId(): Int = 0

    open fun initViews() {}

    open fun dimAmount(): Float = 0.5f

    open fun createShowAnimator(): AnimatorSet? = null

    open fun createDismissAnimator(): AnimatorSet? = null

    open val headerView: View?
        get() = null

    open val footerView: View?
        get() = null

    open val widthRatio: Float
        get() = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        headerView?.let { root.addView(it) }
        // attachToRoot is true, so the inflated views join the column after the header and before
        // the footer.
        LayoutInflater.from(context).inflate(layoutId(), root, true)
        footerView?.let { root.addView(it) }
        setContentView(root)
        window?.let {
            val params = it.attributes
            // On a 1080-pixel-wide screen with the default ratio of 0.8, the dialog is 864 pixels
            // wide.
            params.width = (context.resources.displayMetrics.widthPixels * widthRatio).toInt()
            params.dimAmount = dimAmount()
            it.attributes = params
        }
        // Runs last, so subclass lookups find the inflated views.
        initViews()
    }

    override fun show() {
        super.show()
        createShowAnimator()?.start()
    }

    override fun dismiss() {
        // The animator is only started, and the dialog is then dismissed at once without waiting
        // for it to end.
        createDismissAnimator()?.start()
        super.dismiss()
    }
}
