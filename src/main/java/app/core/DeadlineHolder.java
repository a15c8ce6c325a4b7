/*
 * Holds one mutable deadline; only a negative deadlineMs means unset, so zero counts as set.
 */
package app.core;

public final class DeadlineHolder {
    public long deadlineMs;

    public final boolean isSet() {
        return deadlineMs >= 0L;
    }
}
