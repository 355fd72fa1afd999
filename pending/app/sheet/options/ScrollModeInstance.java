/*
 * Exposes a single shared OptionType.Creator instance and declares nothing else.
 */
package app.sheet.options;

public final class ScrollModeInstance implements OptionType.Creator {

    public static final ScrollModeInstance INSTANCE = new ScrollModeInstance();
}
