/*
 * Always supplies Integer zero for an IntProviderOption; a null source makes get throw
 * NullPointerException instead.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroIntProvider implements Supplier {

    public final IntProviderOption source;

    public ZeroIntProvider(IntProviderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0;
    }
}
