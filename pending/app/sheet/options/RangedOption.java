package app.sheet.options;

import app.sheet.core.records.range.CellRange;

/**
 * Base for options that cover a range.
 */
public abstract class RangedOption extends BaseOption {

    public CellRange range;

    /**
     * @param range this value may not be {@code null}
     */
    public RangedOption(CellRange range) {
        {
            // Rejects null with IllegalArgumentException before assigning, so range starts
            // non-null; the public field can still be reassigned later.
            if (range == null) {
                throw new IllegalArgumentException(
                        "range must be supplied."
                );
            }

            this.range = range;
        }
    }
}
