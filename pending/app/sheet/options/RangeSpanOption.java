/*
 * Describes an option whose kind and type are both MUL_BLANK, exposing four properties, row,
 * firstColumn, lastColumn and xf, each backed by its own supplier that is built with this option
 * as its source.
 */
package app.sheet.options;

import app.sheet.core.util.PropertyMaps;

import java.util.Map;
import java.util.function.Supplier;

public final class RangeSpanOption extends BaseOption {

    public RangeSpanOption() {
    }

    @Override
    public Enum getKind() {
        return OptionType.MUL_BLANK;
    }

    @Override
    public Map<String, Supplier<?>> getProperties() {
        return PropertyMaps.of(
                "row", new RangeSpanRowSupplier(this),
                "firstColumn", new RangeSpanFirstColumnSupplier(this),
                "lastColumn", new RangeSpanLastColumnSupplier(this),
                "xf", new RangeSpanXfSupplier(this)
        );
    }

    @Override
    public OptionType getType() {
        return OptionType.MUL_BLANK;
    }
}
