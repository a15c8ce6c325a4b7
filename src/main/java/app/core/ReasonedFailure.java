/*
 * Failure result that carries a text reason.
 */
package app.core;

public final class ReasonedFailure extends ChatUtils {
    public final String reason;

    public ReasonedFailure(String str) {
        this.reason = str;
    }
}
