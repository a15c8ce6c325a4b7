/*
 * The pictures storage screen's part of MediaState: the bytes the chat's media take, that size
 * as text, whether the remove-all confirmation is asked, and whether removing is under way.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MediaSettingsState {
    public final long totalBytes;
    public final TextMessage storedSize;
    public final boolean removeAllAsk;
    public final boolean removing;

    public MediaSettingsState(long totalBytes, TextMessage storedSize, boolean removeAllAsk, boolean removing) {
        this.totalBytes = totalBytes;
        this.storedSize = storedSize;
        this.removeAllAsk = removeAllAsk;
        this.removing = removing;
    }

    /**
     * Copies the state with value for the flags; bit 4 keeps removeAllAsk and bit 8 keeps
     * removing (the size fields are always kept).
     */
    public static MediaSettingsState copy(MediaSettingsState state, boolean value, int mask) {
        return new MediaSettingsState(state.totalBytes, state.storedSize,
                (mask & 4) != 0 ? state.removeAllAsk : value, (mask & 8) != 0 ? state.removing : value);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaSettingsState)) {
            return false;
        }
        MediaSettingsState other = (MediaSettingsState) o;
        return this.totalBytes == other.totalBytes && Intrinsics.areEqual(this.storedSize, other.storedSize)
                && this.removeAllAsk == other.removeAllAsk && this.removing == other.removing;
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(this.totalBytes) * 31 + (this.storedSize == null ? 0 : this.storedSize.hashCode());
        return ((hash * 31) + Boolean.hashCode(this.removeAllAsk)) * 31 + Boolean.hashCode(this.removing);
    }

    @Override
    public final String toString() {
        return "MediaSettingsState(totalBytes=" + this.totalBytes + ", storedSize=" + this.storedSize
                + ", removeAllAsk=" + this.removeAllAsk + ", removing=" + this.removing + ")";
    }
}
