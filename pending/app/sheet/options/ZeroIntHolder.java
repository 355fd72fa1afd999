/*
 * Always supplies Integer zero for a HolderOption, but throws NullPointerException when built with
 * null.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroIntHolder implements Supplier {

    public final HolderOption o;

    public ZeroIntHolder(HolderOption o) {
        this.o = o;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(o);
        return 0;
    }
}
