/*
 * initViews wires the rows and add buttons, and BaseDialog.onCreate calls it once the layout is
 * inflated. Each row starts the editor through the fragment passed in, so the editor's result goes
 * back to that fragment, not to this dialog. Each add button runs loadGGIn on the host activity;
 * in the callback it builds a book of its own type and passes it to saveBill. saveBill picks the
 * local store or the server by network state. On success it calls the listener set through
 * setOnClickListen or setOnAddListener, then closes the dialog.
 */
package app.account.dialog.book

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import account.dialog.BaseDialog
import accounting.local.data.store.LocalBookStore
import app.common.util.ClickBinder
import app.common.util.NetworkUtils
import app.common.util.loadGGIn
import app.common.util.loadGGNative
import app.common.util.showToast
import app.network.api.client.ApiClient
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.calendar.AccountFragment
import com.daltavo.ui.page.calendar.edit.AccountEditActivity
import com.mvsjd.qahsa.ioskan.AccountBookItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dialog offering six account book types. Each row opens the editor for its type, and each add
 * button saves a new book of that type after confirmation.
 */
class AddAccountDialog(
    private val activity: AccountFragment,
) :
    BaseDialog(activity.requireActivity()) {
    /**
     * BaseDialog.onCreate inflates this layout, and every id looked up in initViews must exist in
     * it.
     */
    override fun layoutId(): Int = R.layout.dialog_account_type

    override val widthRatio: Float get() = 0.8f


    /**
     * Both getters always return null, so BaseDialog adds nothing above or below the layout.
     */
    override val headerView: Nothing? get() = null
    override val footerView: Nothing? get() = null
    /**
     * Null until setOnClickListen or setOnAddListener runs; a later call replaces the earlier
     * listener.
     */
    private var callback: ClickCallback? = null
    /**
     * Holds the book most recently built by an add button; saveBill gets the book as an argument
     * and never reads this field.
     */
    private var bill: AccountBookItem? = null

    override fun initViews() {
        // Closes the dialog without saving anything.
        findViewById<ImageView>(R.id.iv_fock).setOnClickListener { dismiss() }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.iv_stand_account)) {
            // All six rows use request code 200, so the result handler cannot tell the types apart
            // by code. The type travels only in the "accounttype" extra, numbered 1 to 6 like the
            // add buttons below.
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 1),
                200
            )
        }
        // The rows differ only in view id and in the accounttype value, which is 2 here.
        ClickBinder.bind(findViewById<LinearLayout>(R.id.tv_daily_account)) {
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 2),
                200
            )
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.iv_pet_account)) {
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 3),
                200
            )
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.iv_business_account)) {
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 4),
                200
            )
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.iv_family_account)) {
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 5),
                200
            )
        }
        ClickBinder.bind(findViewById<LinearLayout>(R.id.iv_financial_account)) {
            activity.startActivityForResult(
                Intent(activity.requireActivity(), AccountEditActivity::class.java).putExtra("accounttype", 6),
                200
            )
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_stand)) {
            // The book is created and saved only after the user confirms.
            activity.requireActivity().loadGGIn {
                // Each confirm replaces the stored bill with a fresh item, so only the last one
                // created is kept.
                bill = AccountBookItem()
                // The type numbers 1 to 6 match those that LocalBookStore stores and names, so an
                // offline save keeps exactly this number.
                bill!!.setBooksType(1)
                saveBill(bill!!)
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_daily)) {
            activity.requireActivity().loadGGIn {
                bill = AccountBookItem()
                bill!!.setBooksType(2)
                saveBill(bill!!)
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_pet)) {
            activity.requireActivity().loadGGIn {
                bill = AccountBookItem()
                bill!!.setBooksType(3)
                saveBill(bill!!)
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_business)) {
            activity.requireActivity().loadGGIn {
                bill = AccountBookItem()
                bill!!.setBooksType(4)
                saveBill(bill!!)
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_family)) {
            activity.requireActivity().loadGGIn {
                bill = AccountBookItem()
                bill!!.setBooksType(5)
                saveBill(bill!!)
            }
        }
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_add_financial)) {
            activity.requireActivity().loadGGIn {
                bill = AccountBookItem()
                bill!!.setBooksType(6)
                saveBill(bill!!)
            }
        }

        // Fills the fl_bill container each time the views are bound; the empty callback ignores
        // whatever loadGGNative reports back.
        activity.requireActivity().loadGGNative((findViewById<FrameLayout>(R.id.fl_bill))) {

        }
    }

    /**
     * Public, so any caller can save a book through the same offline and online paths and the same
     * close-on-success rule.
     */
    fun saveBill(bill: AccountBookItem) {
        // Offline, the book is kept in the local store and the server is not contacted.
        if (!NetworkUtils.isNetworkAvailable()) {
            // 离线时保存到本地
            LocalBookStore.saveLocally(bill)
            // The dialog closes only when a callback was set; without one it stays open after
            // saving.
            callback?.let {
                it.onClick()
                dismiss()
            }
        } else {
            // 保存到服务器
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val response = ApiClient(1).service.createBook(bill)
                    // Only code 200 counts as saved. Code 400 shows the server message; any other
                    // code leaves the dialog open with no message.
                    if (response != null && response.code == 200) {
                        callback?.let {
                            // The listener runs before dismiss, so it sees the dialog still
                            // showing.
                            it.onClick()
                            dismiss()
                        }
                    } else if (response.code == 400) {
                        showToast(response.message)
                    }
                } catch (e: Exception) {
                    // Any failure of the request is reported as a message, and the dialog stays
                    // open.
                    showToast(e.message.toString())
                }
            }
        }
    }

    /**
     * Needed for the dialog to close itself after a successful save.
     */
    fun setOnClickListen(onClickListen: ClickCallback) {
        // Only one listener is kept.
        callback = onClickListen
    }

    /** The book list dialog's "add book": [onAdd] runs after a book is saved. */
    fun setOnAddListener(onAdd: () -> Unit) = setOnClickListen(object : ClickCallback {
        override fun onClick() = onAdd()
    })

    // 定义一个回调接口，用于将点击事件传递给外部
    interface ClickCallback {
        // Called with no arguments after a successful local or server save, just before the dialog
        // closes.
        fun onClick()
    }
}
