/*
 * Always supplies a short zero, boxed as Short, for a ShortProviderOption; a null source makes get
 * throw NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroShortProvider implements Supplier {

    public final ShortProviderOption source;

    public ZeroShortProvider(ShortProviderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return (short) 0;
    }
}
