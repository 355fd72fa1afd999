/*
 * Always supplies a short zero, boxed as Short, for a ShortSupplierOption; a null source makes get
 * throw NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroShortSupplier implements Supplier {

    public final ShortSupplierOption source;

    public ZeroShortSupplier(ShortSupplierOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return (short) 0;
    }
}
