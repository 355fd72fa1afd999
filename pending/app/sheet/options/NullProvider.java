/*
 * Always supplies null for a NullProviderOption, but a null source makes get throw
 * NullPointerException instead of returning null.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class NullProvider implements Supplier {

    public final NullProviderOption source;

    public NullProvider(NullProviderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return null;
    }
}
