/*
 * Wraps a non-null string as a SecretValue whose equality and hash code depend only on that
 * string.
 */
package app.secret;

import java.util.Objects;

public class SecretValue2 implements SecretValue {

    public final String value;
    public final boolean masked;

    public SecretValue2(String value) {
        Objects.requireNonNull(value);
        this.value = value;
        // The sole constructor sets masked to false, so isMasked returns false for instances built
        // here.
        this.masked = false;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof SecretValue2) {
            SecretValue2 other = (SecretValue2) o;
            // Masked is not compared, which keeps equals consistent with hashCode.
            return value.equals(other.value);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean isMasked() {
        return masked;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns the wrapped string as is.
        return value;
    }
}
