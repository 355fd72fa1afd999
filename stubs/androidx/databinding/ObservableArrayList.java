/*
 * Stand-in for the data-binding runtime's ObservableArrayList: an ArrayList that tells its
 * list callbacks of every change.
 */
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private final List<OnListChangedCallback> mListeners = new ArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> listener) {
        mListeners.remove(listener);
    }

    /**
     * Every change goes out as onChanged, even when addAll, remove or clear changed nothing,
     * unlike the library, which reports item ranges and only real changes.
     */
    @SuppressWarnings("unchecked")
    private void changed() {
        for (OnListChangedCallback listener : new ArrayList<>(mListeners)) {
            listener.onChanged(this);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        changed();
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        changed();
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        boolean added = super.addAll(collection);
        changed();
        return added;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        changed();
        return val;
    }

    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        changed();
        return removed;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        changed();
        return val;
    }
}
