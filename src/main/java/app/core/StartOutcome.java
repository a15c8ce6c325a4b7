/*
 * What a press on the voice mic gives besides a refusal (RefusedReason): the recording STARTED, or
 * the microphone permission is needed first (NEED_PERMISSION).
 */
package app.core;

public final class StartOutcome extends ViewUtils {
    public static final StartOutcome STARTED = new StartOutcome();
    public static final StartOutcome NEED_PERMISSION = new StartOutcome();
}
