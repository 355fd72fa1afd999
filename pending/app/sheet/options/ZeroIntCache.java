/*
 * Always supplies Integer zero for an IntCacheOption; a null source makes get throw
 * NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroIntCache implements Supplier {

    public final IntCacheOption source;

    public ZeroIntCache(IntCacheOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0;
    }
}
