/*
 * A stateless marker whose hash and text come from two fixed string resource ids, so all instances
 * are equal.
 */
package app.core;

import app.ghostline.chat.R;

public final class LockCallStrip {
    public final boolean equals(Object o) {
        // Any two LockCallStrip objects are equal, since there are no fields.
        return this == o || (o instanceof LockCallStrip);
    }

    public final int hashCode() {
        return (31 * Integer.hashCode(R.string.call_notice_in_progress)) + Integer.hashCode(R.string.callscr_end_call);
    }

    public final String toString() {
        return "LockCallStrip(title=" + R.string.call_notice_in_progress + ", end=" + R.string.callscr_end_call + ")";
    }
}
