/*
 * Shows the language list with a drawn check mark on one row and reports taps through CallBack.
 * Before any choice, the mark follows nowLanguage. Once a row is tapped or choiceItem finds a
 * match, index takes over and marks that position instead. Each change redraws the whole list
 * through notifyDataSetChanged, so the old row loses its mark.
 */
package com.cx.translate.adapt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cx.translate.R
import com.cx.translate.bean.LanguageBean
import com.cx.translate.view.DrawHookView

class LanguageAdapter(var listData: List<LanguageBean>,
                      private val nowLanguage: String)
    : RecyclerView.Adapter<LanguageAdapter.MyViewHolder>(){
    private var layoutId = 0
    /**
     * -1 means no row has been chosen yet, so binding compares each row's language with
     * nowLanguage instead of using a position.
     */
    private var index = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        layoutId = R.layout.adapt_language_item
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A position outside listData leaves the holder showing whatever it was last bound to.
        if(position < 0 || position >= listData.size){return}
        val bean = listData[position]
        holder.textView!!.text = bean.country
        holder.imageView!!.setImageResource(bean.icon)
        if(index == -1){
            if(bean.language == nowLanguage){
                holder.hookView!!.visibility = View.VISIBLE
                holder.hookView!!.startDraw()
            }else{
                holder.hookView!!.visibility = View.INVISIBLE
            }
        }else{
            if(index == position){
                holder.hookView!!.visibility = View.VISIBLE
                holder.hookView!!.startDraw()
            }else{
                holder.hookView!!.visibility = View.INVISIBLE
            }
        }
        // The listener captures the bound position and bean. It sets index before calling back, so
        // the full refresh then draws the mark only on the tapped row.
        holder.itemView.setOnClickListener {
            index = position
            callback?.callBack(bean.country,bean.language)
            notifyDataSetChanged()
        }
    }

    /**
     * Scans every row. If several rows share the language, the last match wins. With no match,
     * index and the list stay unchanged.
     */
    fun choiceItem(language: String){
        for(i in listData.indices){
            if(listData[i].language == language){
                index = i
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view){
        var textView: TextView? = view.findViewById(R.id.language_tv)
        var hookView: DrawHookView? = view.findViewById(R.id.language_choice)
        var imageView: ImageView? = view.findViewById(R.id.language_image)
    }

    /**
     * This is optional, and a tap with no callback set still moves the mark.
     */
    var callback: CallBack? = null

    fun setCallBack(callback: CallBack){
        this.callback = callback
    }

    interface CallBack{
        fun callBack(country: String,language: String)
    }

}
