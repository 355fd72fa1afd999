/*
 * Always supplies a short zero, boxed as Short, for a ShortLookupOption; a null source makes get
 * throw NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroShortLookup implements Supplier {

    public final ShortLookupOption source;

    public ZeroShortLookup(ShortLookupOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return (short) 0;
    }
}
