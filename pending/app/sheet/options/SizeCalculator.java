package app.sheet.options;

import java.util.function.Supplier;

public final class SizeCalculator implements Supplier {

    public final NamedOption source;

    public SizeCalculator(NamedOption source) {
        this.source = source;
    }

    @Override
    public Object get() {
        NamedOption src = source;

        // 13 fixed bytes plus the lengths of the texts and the expression data
        int size = src.usesCompactName() ? Byte.BYTES : src.name.length();
        size += 13;
        size += src.customText.length();
        size += src.description.length();
        size += src.helpText.length();
        size += src.statusText.length();
        size += src.expression.data.length;
        // Two more trailing bytes; with a compact name and all texts and data empty, size is
        // 1+13+2 = 16.
        size += Short.BYTES;
        return size;
    }
}
