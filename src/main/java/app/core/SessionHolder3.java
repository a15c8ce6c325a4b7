/*
 * Wraps one RetryScheduler reference that is fixed at construction.
 */
package app.core;

public final class SessionHolder3 {
    public final RetryScheduler scheduler;

    public SessionHolder3(RetryScheduler retryScheduler) {
        this.scheduler = retryScheduler;
    }
}
