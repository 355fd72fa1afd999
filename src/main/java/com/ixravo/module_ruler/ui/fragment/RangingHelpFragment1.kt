/*
 * Shows the first help page and hands its button to HelpClickListener, which is given this
 * fragment. clickAction is a plain field through JvmField, so a Java host assigns it directly. It
 * stays null until the host sets it, and RangingActivity sets it on the instance it adds.
 */
package com.ixravo.module_ruler.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ruler.capture.HelpClickListener
import com.feisukj.ruler.R

/**
 * First help page of height measuring; its button runs clickAction, set by the host.
 */
class RangingHelpFragment1 : Fragment() {

    @JvmField
    var clickAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ranging_help_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.btn).setOnClickListener(HelpClickListener(this))
    }
}
