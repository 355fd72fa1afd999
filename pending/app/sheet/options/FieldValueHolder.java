/*
 * Supplies the value field of its ValueHolderOption, read again on every get call, so later
 * assignments show through.
 */
package app.sheet.options;

import java.util.function.Supplier;

public final class FieldValueHolder implements Supplier {

    public final ValueHolderOption source;

    public FieldValueHolder(ValueHolderOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        return source.value;
    }
}
