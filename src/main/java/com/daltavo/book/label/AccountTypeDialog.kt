/*
 * Shows a dialog listing account books so the user can pick one, delete one, or open an add-book
 * dialog. After the view exists, initView wires the close, manage, add and row handlers and calls
 * loadData. loadData fills dataList from the server when a network is available, or from
 * LocalBookStore when it is not, and hands that list to the adapter. Row taps and deletions report
 * the row's booksType to the listener from setOnTypeClickListener and then dismiss the dialog.
 * Adapter positions index straight into dataList, so the list and the adapter must hold the same
 * rows.
 */
package com.daltavo.book.label

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ClickBinder
import accounting.local.data.store.LocalBookStore
import app.common.util.SpUtils
import app.network.api.client.ApiClient
import app.common.util.DialogUtils
import app.common.util.showToast
import app.account.dialog.book.AddAccountDialog
import account.dialog.ConfirmDialog
import com.books.list.adapter.AccountTypeAdapter
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.AccountBookItem
import com.privetor.plmhh.twtghg.calendar.AccountFragment
import com.torbeza.llcnms.label.BaseInputDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The fragment's host activity, reached through requireActivity, backs the manage, confirm and add
 * dialogs.
 */
class AccountTypeDialog(val mactivity: AccountFragment) : BaseInputDialog() {

    /**
     * loadData replaces this list rather than refilling it, then gives it to the adapter, so click
     * handlers always read the list currently shown.
     */
    private var dataList:MutableList<AccountBookItem> = mutableListOf()
    private var clickListener: OnTypeClickListener? = null
    private var adapter:AccountTypeAdapter?=null
    /**
     * Flips each time the manage dialog's callback runs and is passed straight to the adapter.
     */
    private var deleteMode=false
    /**
     * Built on the first delete tap and reused. Its listener and tip are set again on every tap.
     */
    private var confirmDialog: ConfirmDialog?=null

    /**
     * The add-book dialog, created lazily. refreshData dismisses it if it is showing.
     */
    private var loadingDialog: AddAccountDialog?=null


    /**
     * onTypeSelected fires when a row is tapped. onTypeClick fires when a book is deleted, before
     * that row leaves dataList.
     */
    interface OnTypeClickListener {
        fun onTypeSelected(type: Int)
        fun onTypeClick(type: Int)
    }



    /**
     * Type 1 and any unlisted value, for example 7, fall through to the same default name.
     */
    fun getTypeName(type: Int): String {
        return when (type) {
            2 -> "日常账本"
            3 -> "宠物账本"
            4 -> "生意账本"
            5 -> "家庭账本"
            6 -> "理财账本"
            else -> "标准账本"
        }
    }


    fun setOnTypeClickListener(listener: OnTypeClickListener) {
        this.clickListener = listener
    }

    override fun getLayoutResId(): Int {
        return R.layout.ly_dia_account
    }



    /**
     * initView calls requireView(), which throws before the view is created, so it runs only from
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    /**
     * Online, types come from the server using the stored token. The shown rows are emptied with
     * dataList first, so a non-200 response or an exception leaves both empty. Offline, the list
     * comes from LocalBookStore.
     */
    fun loadData() {
        dataList=mutableListOf()
        adapter?.setList(dataList)
        if (DialogUtils.isNetworkAvailable()) {
            // Runs on the main dispatcher so the adapter updates below happen on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val request =  ApiClient(1).service
                    val token=SpUtils.getInstance().getString("token")
                    val response  =request.booksList(token)

                    // A null response also stops here, because null?.code is not 200.
                    if (response?.code!=200){
                        return@launch
                    }else{
                        // A null data list throws here and lands in the empty catch, so the list
                        // stays empty.
                        if (response!!.data!!.size>0){
                            // From here on, dataList is the response's own list, so later adds and
                            // removes change that list.
                            dataList= response.data as MutableList<AccountBookItem>
                            // For example, types [2, 5] become [1, 2, 5], while [1, 3] is left as
                            // it is.
                            var isLive=false
                            for (i in dataList){
                                if (i.booksType==1){
                                    isLive=true
                                }
                            }
                            // 列表中没有类型 1 的账本时补到最前面
                            if (!isLive){
                                    val normalAccont= AccountBookItem()
                                    normalAccont.booksType=(1)
                                    normalAccont.setIsshowDeleta(false)
                                    dataList.add(0,normalAccont)
                            }
                        }else{
                            // An empty server list is shown as one type-1 book without a delete
                            // icon.
                            val normalAccont= AccountBookItem()
                            normalAccont.booksType=(1)
                            normalAccont.setIsshowDeleta(false)
                            dataList.add(normalAccont)
                        }
                        adapter!!.setList(dataList)
                    }

                } catch (ex: Exception) {

                }
            }
        }else{
            // Offline lists get no type-1 book added.
            dataList= LocalBookStore.defaultBooks()
            adapter!!.setList(dataList)
        }

    }

    // 重新加载账本列表并关闭添加账本对话框
    fun refreshData() {
        dataList.clear()
        loadData()
        // Copies the field into a local so the null check and isShowing apply to one value.
        val dialog = loadingDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }



    fun initView() {

        val ivFock=requireView().findViewById<ImageView>(R.id.iv_fock)

        ivFock.setOnClickListener { dismiss() }

        adapter= AccountTypeAdapter()
        val ryAccountType=requireView().findViewById<RecyclerView>(R.id.ry_account_type)
        ryAccountType.adapter=adapter
        loadData()

        val lyManageAccount=requireView().findViewById<LinearLayout>(R.id.ly_manage_account)
        lyManageAccount.setOnClickListener {

            DialogUtils.showManageDialog(mactivity.requireActivity()){
                deleteMode = !deleteMode
                adapter!!.setDeleteMode(deleteMode)
            }
        }
        // Row child views use this handler, and only the delete icon is acted on.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_detela_account -> {
                    if (confirmDialog == null) {
                        confirmDialog = ConfirmDialog(mactivity.requireActivity(),  "提示", "是否删除${getTypeName(dataList[position].booksType)},删除后记账记录也将被删除不可以恢复")
                    }
                    // Replaced on each tap so the callback uses this tap's position.
                    confirmDialog!!.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener { override fun onConfirm() {
                        // With no listener set, confirming does nothing at all, not even the
                        // server call.
                        clickListener?.let {
                            if (DialogUtils.isNetworkAvailable()) {
                                CoroutineScope(Dispatchers.Main).launch {
                                    try {
                                        val service = ApiClient(1).service

                                        // booksType is sent as the book's id for deletion.
                                        val response = service.deleteUserBooks(dataList[position].booksType.toLong())

                                        if (response?.code!=200){
                                            return@launch
                                        }
                                        // The listener is called before removal because,
                                        // afterwards, position would point at the next row.
                                        it.onTypeClick(dataList[position].booksType)
                                        // remove(element) drops the first item equal to this row.
                                        dataList.remove(dataList[position])
                                        adapter!!.notifyDataSetChanged()
                                        dismiss()

                                    } catch (ex: Exception) {
                                        showToast(ex.toString())
                                    }
                                }
                            } else {
                                it.onTypeClick(dataList[position].booksType)
                                // Offline, the book is removed from LocalBookStore as well as from
                                // the displayed list.
                                LocalBookStore.removeBook(dataList[position])
                                dataList.remove(dataList[position])
                                adapter!!.notifyDataSetChanged()
                                dismiss()
                            }
                        }
                    } }) // 显示对话框
                    confirmDialog!!.show()

                    // The reused dialog still holds the message from when it was first built, so
                    // the text is reset here for the row just tapped.
                    confirmDialog!!.setTip("是否删除${getTypeName(dataList[position].booksType)},删除后记账记录也将被删除不可以恢复")
                }
            }

        }
        // A row tap reports the type and closes the dialog only when a listener is set.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            clickListener?.let {
                it.onTypeSelected(dataList[position].booksType)
                dismiss()
            }
        }



         val lyAddAccout= requireView().findViewById<LinearLayout>(R.id.ly_add_accout)
        // Adding a book goes through the same manage dialog before the add dialog opens.
        ClickBinder.bind(lyAddAccout) {
            DialogUtils.showManageDialog(mactivity.requireActivity()) {
                if (loadingDialog==null){
                    loadingDialog= AddAccountDialog(mactivity)
                }
                // Reloads after an addition. Unlike refreshData, this path does not dismiss the
                // add dialog.
                loadingDialog!!.setOnAddListener {
                    dataList.clear()
                    loadData()
                }

                loadingDialog!!.show()
            }

        }

        val fl_bill=requireView().findViewById<FrameLayout>(R.id.fl_bill)
        DialogUtils.bindBill(mactivity.requireActivity(), fl_bill) {

        }

    }

    /**
     * Dims the screen behind the dialog to 80 percent.
     */
    override val dimAmount: Float
        get() = 0.8f

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
