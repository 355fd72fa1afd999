/*
 * Inflates its layout into itself and wires the back item to finish the hosting activity; callers
 * set the title and the right-hand picture button later.
 */
package com.cx.tool.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cx.tool.R

/**
 * A screen's title bar: 返回 closes the screen; the title; an optional picture button on the right.
 */
class TitleBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true)
        // When the context is not itself an Activity, for example a wrapped one, the cast gives
        // null and the tap does nothing.
        findViewById<TextView>(R.id.title_back).setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setTitleText(title: String) {
        findViewById<TextView>(R.id.title_text).text = title
    }

    fun setRightImage(resId: Int, onClick: () -> Unit) {
        val right = findViewById<ImageView>(R.id.title_right)
        right.setImageResource(resId)
        right.visibility = VISIBLE
        right.setOnClickListener { onClick() }
    }
}
