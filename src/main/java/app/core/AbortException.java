/*
 * Checked exception that carries no message and no cause.
 */
package app.core;

public final class AbortException extends Exception {
    public AbortException() {
        super();
    }
}
