/*
 * Fills each tile of item_home_top from an ItemBean, setting its icon and title and putting bgRes
 * as the background of home_item_bg.
 */
package com.valrobex.androidscanner.fromwjm.adapter.recycleview

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.fromwjm.domain.ItemBean

/**
 * The home's top grid: a coloured tile with an icon and a title each.
 */
class HomeTopAdapter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_home_top) {
    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.setImageResource(R.id.home_item_icon, item.icon)
        holder.setText(R.id.home_item_title, item.title)
        // bgRes defaults to 0 in ItemBean, and setBackgroundResource with 0 removes the
        // background, so an entry made without one shows no tile colour.
        holder.setBackgroundResource(R.id.home_item_bg, item.bgRes)
    }
}
