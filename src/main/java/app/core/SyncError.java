/*
 * Response that carries one integer error code, fixed at construction.
 */
package app.core;

public final class SyncError extends ChatUtils2 {

    public final int code;

    public SyncError(int code) {
        this.code = code;
    }
}
