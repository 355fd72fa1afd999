/*
 * Describes a GRIDSET option that reports GRIDSET as both its kind and its type, and exposes one
 * property, gridset, backed by a GridsetSupplier bound to this option.
 */
package app.sheet.options;

import app.sheet.core.util.PropertyMaps;

import java.util.Map;
import java.util.function.Supplier;

public final class GridsetOption extends BaseOption {

    public GridsetOption() {
    }

    @Override
    public Enum getKind() {
        return OptionType.GRIDSET;
    }

    @Override
    public Map<String, Supplier<?>> getProperties() {
        return PropertyMaps.of(
                "gridset", new GridsetSupplier(this)
        );
    }

    @Override
    public OptionType getType() {
        return OptionType.GRIDSET;
    }
}
