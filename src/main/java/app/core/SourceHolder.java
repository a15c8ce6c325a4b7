/*
 * AppState2 variant that carries a ReminderState source.
 */
package app.core;

public final class SourceHolder extends ChatHelpers2 {
    public final ReminderState source;

    public SourceHolder(final ReminderState source) {
        this.source = source;
    }
}
