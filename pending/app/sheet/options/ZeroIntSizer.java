/*
 * Always supplies Integer zero for an IntSizerOption; a null source makes get throw
 * NullPointerException.
 */
package app.sheet.options;

import java.util.Objects;
import java.util.function.Supplier;

public final class ZeroIntSizer implements Supplier {


    public final IntSizerOption source;

    public ZeroIntSizer(IntSizerOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(source);
        return 0;
    }
}
