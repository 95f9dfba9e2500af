package com.privetor.plmhh.twtghg.cpucooler

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gm.account.family.R
import u4e06u3123u3123u3123u306eu306eu4e87.u3123u4e06u4e06u4e87u306eu4e87.u4e87u4e06u4e87u4e87u4e87u4e06.u3123u4e06u4e06u4e87u306eu4e87

/**
 * Rows show the Drawable items filled by startAppScan, using the item_app_icon layout.
 */
class AppIconAdapter(val mcontext: Context) : BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_app_icon) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // The cast requires iv_app_icon in item_app_icon to be an ImageView.
        u3123u4e06u4e06u4e87u306eu4e87.ㄣ丆ㄣの丆(mcontext).丆丆亇の(item)
            .丆ㄣ亇亇亇ㄣ丆亇(holder.getView<View>(R.id.iv_app_icon) as ImageView)
    }
}
