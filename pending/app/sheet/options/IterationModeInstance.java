/*
 * Keeps one shared OptionType.Creator instance in a static field, with no members.
 */
package app.sheet.options;

public final class IterationModeInstance implements OptionType.Creator {

    public static final IterationModeInstance INSTANCE = new IterationModeInstance();
}
