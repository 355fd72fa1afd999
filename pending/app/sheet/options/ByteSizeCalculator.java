/*
 * Computes a size from the source's entry count as eight per entry plus two, so three entries give
 * 26.
 */
package app.sheet.options;

import java.util.function.Supplier;

public final class ByteSizeCalculator implements Supplier {

    public final ListOption source;

    public ByteSizeCalculator(ListOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        return source.entries.length * 8 + 2;
    }
}
