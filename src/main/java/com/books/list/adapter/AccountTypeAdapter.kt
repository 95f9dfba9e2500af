/*
 * List adapter for account books. It names each row through LocalBookStore and shows or hides each
 * row's delete icon from one flag shared by the whole adapter; taps on that icon arrive as child
 * clicks.
 */
package com.books.list.adapter

import accounting.local.data.store.LocalBookStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import com.mvsjd.qahsa.ioskan.AccountBookItem

/** The account books of the book list dialog; in delete mode every book but the standard one shows its delete icon. */
class AccountTypeAdapter : BaseQuickAdapter<AccountBookItem, BaseViewHolder>(R.layout.item_account_type) {
    /**
     * False until setDeleteMode(true); convert reads it for every row.
     */
    private var deleteMode = false

    init {
        addChildClickViewIds(R.id.iv_detela_account)
    }

    fun setDeleteMode(deleteMode: Boolean) {
        this.deleteMode = deleteMode
        // Rebinds every row so all delete icons follow the new mode at once.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AccountBookItem) {
        holder.setText(R.id.tv_account_name, LocalBookStore.bookName(item.booksType))
        // Hidden outside delete mode and always hidden for booksType 1, so that book's delete icon
        // never appears.
        holder.setGone(R.id.iv_detela_account, !deleteMode || item.booksType == 1)
    }
}
