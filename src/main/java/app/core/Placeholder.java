/*
 * Stateless shared instance with no fields or methods of its own.
 */
package app.core;

public final class Placeholder {

    public static final Placeholder INSTANCE = new Placeholder();
}
