/*
 * Stateless class exposing one shared instance through INSTANCE.
 */
package app.core;

public final class EmptyHolder2 {
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();
}
