/*
 * Always supplies a boxed double zero for a DoubleLookupOption; a null source makes get throw
 * NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroDoubleLookup implements Supplier {

    public final DoubleLookupOption source;

    public ZeroDoubleLookup(DoubleLookupOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0d;
    }
}
