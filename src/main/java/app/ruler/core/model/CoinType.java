/*
 * Immutable pair of a coin's display name and its diameter, both set once in the constructor.
 */
package app.ruler.core.model;

/** A coin that the ruler can be calibrated by: its name and its diameter in millimetres. */
public final class CoinType {
    public final String name;
    public final float diameter;

    public CoinType(String name, float diameter) {
        this.name = name;
        this.diameter = diameter;
    }
}
