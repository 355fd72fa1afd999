/*
 * Yields the boxed Integer 0, but only while the GuardContext given at construction is non-null.
 */
package guard.supplier;

import java.util.Objects;
import java.util.function.Supplier;

public final class ContextProbeSupplier implements Supplier {

    public final GuardContext source;

    public ContextProbeSupplier(GuardContext source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        // Null is not rejected by the constructor; it surfaces on each get() as a
        // NullPointerException.
        Objects.requireNonNull(source);
        return 0;
    }
}
