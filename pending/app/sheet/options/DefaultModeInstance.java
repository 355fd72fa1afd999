/*
 * Holds one shared instance of an OptionType.Creator with no members.
 */
package app.sheet.options;

public final class DefaultModeInstance implements OptionType.Creator {

    public static final DefaultModeInstance INSTANCE = new DefaultModeInstance();
}
