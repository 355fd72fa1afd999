/*
 * Holds one shared instance of an OptionType.Creator with no members.
 */
package app.sheet.options;

public final class RowModeInstance implements OptionType.Creator {

    public static final RowModeInstance INSTANCE = new RowModeInstance();
}
