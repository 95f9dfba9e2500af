/*
 * Shows a list of app icon Drawables as rows built from item_app_icon, with one icon per row.
 */
package com.privetor.plmhh.twtghg.cpucooler

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import com.bumptech.glide.Glide

class AppIconAdapter(val mcontext: Context) : BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_app_icon) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Glide loads the already-loaded Drawable into the row's ImageView. The cast assumes
        // iv_app_icon is an ImageView.
        Glide.with(mcontext).load(item)
            .into(holder.getView<View>(R.id.iv_app_icon) as ImageView)
    }
}
