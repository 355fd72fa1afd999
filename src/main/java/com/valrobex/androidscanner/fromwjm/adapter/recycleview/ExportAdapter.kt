/*
 * Fills each row of item_export_action from an ItemBean, setting its icon resource and title. The
 * class is open, and ShareAdapter extends it unchanged, so both lists share this row layout and
 * binding.
 */
package com.valrobex.androidscanner.fromwjm.adapter.recycleview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.fromwjm.domain.ItemBean

/**
 * The export actions of the export popup: an icon and a title each.
 */
open class ExportAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_export_action) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setImageResource(R.id.item_action_icon, item.icon)
        holder.setText(R.id.item_action_title, item.title)
    }
}
