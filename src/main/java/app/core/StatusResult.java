/*
 * Holds an int status and whether the operation may be retried.
 */
package app.core;

public final class StatusResult {
    public final int status;
    public final boolean retryable;

    public StatusResult(int status, boolean retryable) {
        this.status = status;
        this.retryable = retryable;
    }
}
