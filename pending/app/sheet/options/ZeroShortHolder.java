/*
 * Always supplies a short zero, boxed as Short, for a ShortHolderOption; a null source makes get
 * throw NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroShortHolder implements Supplier {

    public final ShortHolderOption source;

    public ZeroShortHolder(ShortHolderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return (short) 0;
    }
}
