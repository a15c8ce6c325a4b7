/*
 * Holds one shared instance of a type with no state.
 */
package app.core;

/** A stateless type with one shared instance. */
public final class DefaultHolder2 {
    public static final DefaultHolder2 INSTANCE = new DefaultHolder2();
}
