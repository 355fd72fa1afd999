/*
 * Stand-in for the data-binding runtime's OnRebindCallback: told before and after a binding
 * evaluates its expressions.
 */
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
