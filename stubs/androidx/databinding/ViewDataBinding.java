/*
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding; not served).
 * The app's *Binding classes extend it, written as the generator would, and bind their variables
 * in setVariable.
 */
package androidx.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {
    static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private final View mRoot;
    protected LifecycleOwner mLifecycleOwner;
    private final Map<Observable.OnPropertyChangedCallback, Observable> mObserved = new HashMap<>();

    protected ViewDataBinding(View root) {
        mRoot = root;
        BINDINGS.put(root, this);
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

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Ignores the callback, unlike the library, which calls it around each rebind.
     */
    public void addOnRebindCallback(OnRebindCallback listener) {
    }

    /**
     * Does nothing, unlike the library, which evaluates pending bindings at once; here observe
     * runs each listener as soon as it is registered.
     */
    public void executePendingBindings() {
    }

    public void unbind() {
        clearObservers();
    }

    /** Calls the listener now and on every later change of the observable, until clearObservers. */
    protected void observe(Observable observable, Runnable onChange) {
        if (observable == null) {
            return;
        }
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                onChange.run();
            }
        };
        observable.addOnPropertyChangedCallback(callback);
        mObserved.put(callback, observable);
        onChange.run();
    }

    /** Shows the text unless the view already shows it, so two-way bindings do not loop. */
    protected static void setIfChanged(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    /** Hands a field's text back to the model after each change (the two-way half). */
    protected static class AfterTextChanged implements TextWatcher {
        private final Consumer<String> onChange;

        public AfterTextChanged(Consumer<String> onChange) {
            this.onChange = onChange;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onChange.accept(s.toString());
        }
    }

    /** Stops the listeners of the variables bound before, when new ones are bound. */
    protected void clearObservers() {
        for (Map.Entry<Observable.OnPropertyChangedCallback, Observable> entry : mObserved.entrySet()) {
            entry.getValue().removeOnPropertyChangedCallback(entry.getKey());
        }
        mObserved.clear();
    }
}
