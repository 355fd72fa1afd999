/*
 * Inflates the layout a subclass names, then calls initView from onViewCreated, once the view
 * exists and can be searched. The view is inflated unattached because the fragment manager adds it
 * to the container.
 */
package com.ixravo.module_ruler.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment showing its layout, set up in initView once its view exists. */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    open fun initView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
