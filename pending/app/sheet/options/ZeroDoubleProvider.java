/*
 * Always supplies a boxed double zero for a DoubleProviderOption; a null source makes get throw
 * NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroDoubleProvider implements Supplier {

    public final DoubleProviderOption source;

    public ZeroDoubleProvider(DoubleProviderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0d;
    }
}
