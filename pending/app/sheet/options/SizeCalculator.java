/*
 * Computes a byte length for a NamedOption from its name, four texts and expression data.
 */
package app.sheet.options;

import java.util.function.Supplier;

public final class SizeCalculator implements Supplier {

    public final NamedOption source;

    public SizeCalculator(NamedOption source) {
        this.source = source;
    }

    @Override
    public Object get() {

        // 13 fixed bytes plus the lengths of the texts and the expression data
        int size = source.usesCompactName() ? Byte.BYTES : source.name.length();
        size += 13;
        // When the name is compact, only one byte counts for it and its length is never read.
        size += source.customText.length();
        size += source.description.length();
        size += source.helpText.length();
        size += source.statusText.length();
        size += source.expression.data.length;
        // Two more bytes close the sum, so a compact name, empty texts and a 5-byte expression
        // give 1 + 13 + 5 + 2 = 21.
        size += Short.BYTES;
        return size;
    }
}
