package com.ixravo.module_ruler.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.feisukj.ruler.R

class RangingHelpFragment2 : Fragment(){

    /**
     * Set by the host; while it is null, the button tap does nothing.
     */
    var toDo: (()->Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ranging_help_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.btn).setOnClickListener {
            toDo?.invoke()
        }
    }
}
