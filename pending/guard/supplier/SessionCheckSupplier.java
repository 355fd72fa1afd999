/*
 * Produces the boxed Integer 0 provided the GuardSession captured at construction is non-null.
 */
package guard.supplier;

import java.util.Objects;
import java.util.function.Supplier;

public final class SessionCheckSupplier implements Supplier {

    public final GuardSession source;

    public SessionCheckSupplier(GuardSession source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        // The constructor stores null unchecked, so a missing session throws NullPointerException
        // here instead.
        Objects.requireNonNull(source);
        return 0;
    }
}
