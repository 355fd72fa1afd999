/*
 * Declares a SecretProvider implementation exposing a public, mutable, static instance field.
 */
package app.secret;

public class SecretRegistry implements SecretProvider {

    public static SecretRegistry instance;
}
