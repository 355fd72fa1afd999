/*
 * Exposes a single shared OptionType.Creator instance and declares nothing else.
 */
package app.sheet.options;

public final class GridsetModeInstance implements OptionType.Creator {

    public static final GridsetModeInstance INSTANCE
            = new GridsetModeInstance();
}
