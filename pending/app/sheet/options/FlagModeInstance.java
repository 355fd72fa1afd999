/*
 * Holds one shared instance of an OptionType.Creator with no members.
 */
package app.sheet.options;

public final class FlagModeInstance implements OptionType.Creator {

    public static final FlagModeInstance INSTANCE = new FlagModeInstance();
}
