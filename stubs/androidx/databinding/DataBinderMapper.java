/*
 * Stand-in for the data-binding runtime's DataBinderMapper: maps a layout to its binding class.
 * The app's androidx.databinding.DataBinderMapperImpl, as the generator writes it, extends it.
 */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /**
     * Takes no DataBindingComponent, unlike the library's getDataBinder, which takes one as its
     * first argument.
     */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);
}
