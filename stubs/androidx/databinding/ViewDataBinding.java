/*
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding; not served).
 * The app's *Binding classes extend it, written as the generator would, and bind their variables
 * in setVariable.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    private final View mRoot;
    protected LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Sets a variable by its BR id; true when this layout has that variable. */
    public abstract boolean setVariable(int variableId, Object value);

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public void executePendingBindings() {
    }

    public void unbind() {
    }

    /** Calls the listener now and on every later change of the observable. */
    protected static <T extends Observable> void observe(T observable, Runnable onChange) {
        if (observable == null) {
            return;
        }
        observable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onChange.run();
            }
        });
        onChange.run();
    }
}
