/*
 * Describes a REFRESH_ALL option that gives that value for both kind and type, carries a public
 * count field, and exposes two properties, options and refreshAll, each backed by a supplier bound
 * to this option.
 */
package app.sheet.options;

import app.sheet.core.util.FlagMask;
import app.sheet.core.util.FlagMasks;
import app.sheet.core.util.PropertyMaps;

import java.util.Map;
import java.util.function.Supplier;

public final class RefreshOption extends BaseOption {

    /**
     * Static flag built from mask value 1, shared by every instance.
     */
    public static final FlagMask ONE_STEP
            = FlagMasks.forMask(1);

    /**
     * Public and unchecked; it starts at zero until assigned.
     */
    public int count;

    public RefreshOption() {
    }

    @Override
    public Enum getKind() {
        return OptionType.REFRESH_ALL;
    }

    @Override
    public Map<String, Supplier<?>> getProperties() {
        return PropertyMaps.of(
                "options", new RefreshOptionsSupplier(this),
                "refreshAll", new RefreshAllSupplier(this)
        );
    }

    @Override
    public OptionType getType() {
        return OptionType.REFRESH_ALL;
    }
}
