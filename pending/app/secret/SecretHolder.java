/*
 * Declares a Secret implementation exposing a public, mutable, static instance field.
 */
package app.secret;

public class SecretHolder implements Secret {
    public static SecretHolder instance;
}
