/*
 * Holds one shared NoValueBase instance, INSTANCE, adding no state of its own.
 */
package app.core;

public final class EmptyState extends NoValueBase {
    public static final EmptyState INSTANCE = new EmptyState();
}
