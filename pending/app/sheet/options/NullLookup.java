/*
 * Always supplies null for a HolderOption; the source check makes a null source fail with
 * NullPointerException instead.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class NullLookup implements Supplier {

    public final HolderOption source;

    public NullLookup(HolderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return null;
    }
}
