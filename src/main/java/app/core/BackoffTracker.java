/*
 * A tracker the lock screen restarts after a passed biometric check (CallbackRouter 7): while its
 * config is enabled and not disabled, a restart clears active, paused and notified, takes the
 * start time, rearms and persists the start time in its file. Nothing enables its config yet.
 */
package app.core;

import java.io.File;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class BackoffTracker {
    public final File file;
    public final Config config = new Config();
    public boolean active;
    public boolean paused;
    public boolean notified;
    /** Elapsed-realtime start of the current round; Long.MIN_VALUE before the first. */
    public long startedAt = Long.MIN_VALUE;

    public BackoffTracker(File file) {
        this.file = file;
    }

    /** Arms the tracker again from startedAt. */
    public final synchronized void rearm() {
        this.active = true;
    }

    /** Writes startedAt to the file as decimal text; a failed write leaves the old file. */
    public final synchronized void persist() {
        try {
            FilesKt.writeText(this.file, String.valueOf(this.startedAt), Charsets.UTF_8);
        } catch (Exception ignored) {
        }
    }

    /** Whether the tracker runs: enabled and not disabled. */
    public static final class Config {
        public volatile boolean enabled;
        public volatile boolean disabled;

        public final boolean isDisabled() {
            return this.disabled;
        }
    }
}
