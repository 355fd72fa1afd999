/*
 * Always supplies Integer zero for an IntLookupOption; a null source makes get throw
 * NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroIntLookup implements Supplier {

    public final IntLookupOption source;

    public ZeroIntLookup(IntLookupOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0;
    }
}
