/*
 * Supplies the value field of its ValueOption, read again on every get call, so later assignments
 * show through.
 */
package app.sheet.options;

import java.util.function.Supplier;

public final class FieldValueProvider implements Supplier {

    public final ValueOption source;

    public FieldValueProvider(ValueOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        return source.value;
    }
}
