package com.privetor.plmhh.twtghg.calendar

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torbeza.llcnms.label.AccountTypeDialog
import com.gm.account.family.R
import com.privetor.plmhh.twtghg.oplsj.ytruh.AccountTypeEditActivity
import com.privetor.plmhh.twtghg.oplsj.ytruh.AddBillActivity
import com.privetor.plmhh.twtghg.oplsj.ytruh.BillDetailActivity
import com.umeng.analytics.MobclickAgent
import core.common.util.helper.ClickBinder
import core.data.model.entity.bill.BillListItem
import app.common.util.DialogUtils
import core.common.util.helper.NetworkUtils

class AccountActivity : Fragment() {

    private var accountTypeDialog: AccountTypeDialog? = null
    private var billList: List<BillListItem> = emptyList()
    /**
     * Starts empty and is passed on unchanged to the add and detail screens.
     */
    private var chooseMonth: String = ""

    object NoOpAction : () -> Unit {
        override fun invoke() {
            // No-op
        }
    }

    /**
     * Each click passes its action to DialogUtils.showDialog instead of running it directly.
     */
    inner class ShowAccountTypeClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), ShowAccountTypeDialogAction())
        }
    }

    inner class OpenAddBillClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), OpenAddBillAction())
        }
    }

    inner class OpenAccountTypeEditClick : ClickBinder.ClickListener {
        override fun onClick() {
            DialogUtils.showDialog(requireActivity(), OpenAccountTypeEditAction())
        }
    }

    private inner class ShowAccountTypeDialogAction : () -> Unit {
        override fun invoke() {
            if (accountTypeDialog == null) {
                accountTypeDialog = AccountTypeDialog(this@AccountActivity)
            }
            // The dialog is built once and reused, but the listener is set again before every
            // show, so it always points at this fragment.
            accountTypeDialog!!.setOnTypeClickListener(AccountTypeSelectListener())
            accountTypeDialog!!.showNow(childFragmentManager, "mWCAccountTypeListDialog")
        }
    }

    private inner class AccountTypeSelectListener : AccountTypeDialog.OnTypeClickListener {
        override fun onAccountTypeIndexChanged(index: Int) {
            setAccountType(index)
        }

        override fun onAccountTypeSelected(accountIndex: Int) {
            // The label changes before the remote and network checks, so it shows the new type
            // even when no bills are reloaded.
            val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
            tvAccountType.text = getAccountTypeName(accountIndex)
            if (DialogUtils.isRemoteAccount()) {
                // A remote account needs a network connection to refresh; without one only a toast
                // is shown.
                if (NetworkUtils.isNetworkAvailable()) {
                    showState(2131755089)
                    setProgressVisible(false)
                    setListVisible(false)
                    refreshBills()
                } else {
                    DialogUtils.showToast("网络连接失败")
                }
            } else {
                setProgressVisible(false)
                setListVisible(false)
                loadBills()
            }
        }
    }

    private inner class OpenAddBillAction : () -> Unit {
        override fun invoke() {
            // When checkPermission fails, nothing else happens here.
            if (DialogUtils.checkPermission(requireActivity(), 1)) {
                MobclickAgent.onEvent(activity, "bill")
                val intent = Intent(activity, AddBillActivity::class.java)
                val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
                // Only this screen gets the converted type; the edit and detail screens get the
                // raw trimmed label text.
                intent.putExtra("accountType", convertAccountType(tvAccountType.text.toString().trim()))
                intent.putExtra("chooseMonth", chooseMonth)
                // Request code 888 marks results from the add-bill screen; the type-edit and
                // bill-detail screens both use 100, so their results share one code.
                startActivityForResult(intent, 888)
            }
        }
    }

    private inner class OpenAccountTypeEditAction : () -> Unit {
        override fun invoke() {
            val intent = Intent(activity, AccountTypeEditActivity::class.java)
            val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
            intent.putExtra("accountType", tvAccountType.text.toString().trim())
            startActivityForResult(intent, 100)
        }
    }

    private inner class OpenBillDetailAction(private val position: Int) : () -> Unit {
        override fun invoke() {
            // The position must be within billList or this throws; items with no userAccountBook
            // open nothing.
            val billItem = billList[position]
            val userAccountBook = billItem.userAccountBook ?: return

            val intent = Intent(context, BillDetailActivity::class.java).apply {
                putExtra("billId", userAccountBook.id)
                val tvAccountType = requireView().findViewById<TextView>(R.id.tv_account_type)
                putExtra("accountType", tvAccountType.text.toString().trim())
                putExtra("dailyBillId", userAccountBook.dailyBillId)
                putExtra("billTypeName", userAccountBook.billTypeName)
                putExtra("billName", userAccountBook.billName)
                // The amount goes as a String, whatever type billAmount has.
                putExtra("billAmount", userAccountBook.billAmount.toString())
                putExtra("billDate", userAccountBook.billDate)
                putExtra("remarks", userAccountBook.remarks)
                putExtra("tagName", userAccountBook.tagName)
                putExtra("billType", userAccountBook.billType)
                putExtra("chooseMonth", chooseMonth)
            }
            startActivityForResult(intent, 100)
        }
    }

    private fun setAccountType(index: Int) {}
    private fun getAccountTypeName(index: Int): String { return "" }
    private fun convertAccountType(type: String): String { return type }
    fun showState(resId: Int) {}
    fun setProgressVisible(visible: Boolean) {}
    fun setListVisible(visible: Boolean) {}
    fun refreshBills() {}
    fun loadBills() {}
}
