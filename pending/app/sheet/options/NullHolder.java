/*
 * Always supplies null for a NullHolderOption; the source check makes a null source fail with
 * NullPointerException instead.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class NullHolder implements Supplier {

    public final NullHolderOption source;

    public NullHolder(NullHolderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return null;
    }
}
