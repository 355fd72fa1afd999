/*
 * Shows a list of ToolBean items as icon-and-name cells and reports taps to one registered
 * Callback. setData swaps the whole list and redraws every cell, and each bind reads the icon
 * resource and the name from that cell's bean.
 */
package com.valrobex.androidscanner.moudle.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valrobex.androidscanner.R
import com.valrobex.androidscanner.moudle.main.bean.ToolBean

/** The grid of counting tools; a tap hands the tool to the callback. */
class ToolsAdapter : RecyclerView.Adapter<ToolsAdapter.Holder>() {
    interface Callback {
        fun clickItem(bean: ToolBean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.tool_icon)
        val name: TextView = view.findViewById(R.id.tool_name)
    }

    /**
     * Null until setCallback runs, so taps made before then do nothing.
     */
    private var callback: Callback? = null
    private var data: List<ToolBean> = emptyList()

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setData(data: List<ToolBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_tool, parent, false))

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        holder.icon.setImageResource(bean.icon)
        holder.name.text = bean.name
        // The listener is set again on every bind, so a recycled cell reports the bean at its new
        // position and not the one it showed before.
        holder.itemView.setOnClickListener { callback?.clickItem(bean) }
    }
}
