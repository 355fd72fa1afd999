/*
 * Hands out the holder's value field, read again on every get() rather than captured at
 * construction.
 */
package guard.supplier;

import java.util.function.Supplier;

public final class FieldValueSupplier implements Supplier {

    public final ValueHolder source;

    public FieldValueSupplier(ValueHolder source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        // A null holder throws NullPointerException here, since the constructor does not check it.
        return source.value;
    }
}
