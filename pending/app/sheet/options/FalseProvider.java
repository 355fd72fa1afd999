/*
 * Always supplies Boolean.FALSE for a BooleanOption, whatever that option holds.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class FalseProvider implements Supplier {

    public final BooleanOption source;

    public FalseProvider(BooleanOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        // This check makes a null source throw NullPointerException instead of returning false.
        Objects.requireNonNull(source);
        return Boolean.FALSE;
    }
}
