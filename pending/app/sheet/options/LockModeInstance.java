/*
 * Holds one shared instance of an OptionType.Creator with no members.
 */
package app.sheet.options;

public final class LockModeInstance implements OptionType.Creator {

    public static final LockModeInstance INSTANCE = new LockModeInstance();
}
