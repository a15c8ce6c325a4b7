/*
 * A boolean local that a lambda class and the method that made it both read and write.
 */
package app.core.ref;

public final class BoolRef {
    public boolean value;
}
