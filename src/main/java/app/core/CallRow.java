/*
 * Immutable record of one call entry: a CallType, a video flag, an int minutes and a long atMs,
 * compared by value.
 */
package app.core;

public final class CallRow {
    public final CallType kind;
    public final boolean video;
    public final int minutes;
    public final long atMs;

    public CallRow(CallType callType, boolean z, int i, long j) {
        this.kind = callType;
        this.video = z;
        this.minutes = i;
        this.atMs = j;
    }

    /**
     * All four fields must match; kind is compared with != rather than with equals.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CallRow) ||
                    this.kind != ((CallRow) obj).kind ||
                    this.video != ((CallRow) obj).video ||
                    this.minutes != ((CallRow) obj).minutes ||
                    this.atMs != ((CallRow) obj).atMs) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * kind must not be null here because its hashCode is called directly; the other fields are
     * chained in with factor 31, and the hash of atMs is added last.
     */
    public final int hashCode() {
        return Long.hashCode(this.atMs) +
                HashAndLayoutHelpers.hashInt(this.minutes,
                        HashAndLayoutHelpers.hashBoolean(this.kind.hashCode() * 31, 31, this.video), 31);
    }

    public final String toString() {
        return "CallRow(kind=" + this.kind + ", video=" + this.video + ", minutes=" + this.minutes + ", atMs=" + this.atMs + ")";
    }
}
