/*
 * Describes an ITERATION option that reports ITERATION as both kind and type and exposes two
 * properties, flags and iteration, each backed by its own supplier bound to this option.
 */
package app.sheet.options;

import app.sheet.core.util.FlagMask;
import app.sheet.core.util.FlagMasks;
import app.sheet.core.util.PropertyMaps;

import java.util.Map;
import java.util.function.Supplier;

public final class IterationOption extends BaseOption {

    /**
     * Static flag built from mask value 1, shared by every instance.
     */
    public static final FlagMask step
            = FlagMasks.forMask(1);

    public IterationOption() {
    }

    @Override
    public Enum getKind() {
        return OptionType.ITERATION;
    }

    @Override
    public Map<String, Supplier<?>> getProperties() {
        return PropertyMaps.of(
                "flags", new IterationFlagsSupplier(this),
                "iteration", new IterationValueSupplier(this)
        );
    }

    @Override
    public OptionType getType() {
        return OptionType.ITERATION;
    }
}
