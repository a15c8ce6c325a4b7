/*
 * Immutable snapshot of a send-preview screen: the recipient's title and id line, the media source
 * and its size, a caption, the timer settings and a busy flag. Nothing is changed in place. copy
 * builds a new instance in which only caption, timerSecs or working can differ. equals and
 * hashCode compare every field, so two snapshots with the same content count as equal.
 */
package app.core;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class PresendView {

    public final String peer;
    public final String toTitle;
    public final String toIdLine;
    @NonNull public final StreamSource source;
    public final long sizeBytes;
    public final String caption;
    public final boolean shortTimer;
    public final long timerSecs;
    public final boolean working;

    public PresendView(String peer, String toTitle, String toIdLine, @NonNull StreamSource source,
                       long sizeBytes, String caption, boolean shortTimer, long timerSecs,
                       boolean working) {
        this.peer = peer;
        this.toTitle = toTitle;
        this.toIdLine = toIdLine;
        this.source = source;
        this.sizeBytes = sizeBytes;
        this.caption = caption;
        this.shortTimer = shortTimer;
        this.timerSecs = timerSecs;
        this.working = working;
    }

    // A set bit in mask keeps the view's own value: 0x20 caption, 0x80 timerSecs, 0x100 working.
    public static PresendView copy(PresendView view, String caption, long timerSecs, boolean working, int mask) {
        // Example: a mask of 0x20 | 0x100 = 0x120 keeps the old caption and working flag and takes
        // the new timerSecs. A mask of 0 takes all three new values. peer, the titles, source,
        // sizeBytes and shortTimer are always carried over.
        return new PresendView(view.peer, view.toTitle, view.toIdLine, view.source, view.sizeBytes,
                (mask & 0x20) != 0 ? view.caption : caption,
                view.shortTimer, (mask & 0x80) != 0 ? view.timerSecs : timerSecs,
                (mask & 0x100) != 0 ? view.working : working);
    }

    @Override
    public boolean equals(Object o) {
        // Every field takes part. peer, toIdLine and source go through Equality.eq, while toTitle
        // and caption are compared with equals called on this instance's value.
        return this == o || o instanceof PresendView
                && Intrinsics.areEqual(peer, ((PresendView) o).peer)
                && toTitle.equals(((PresendView) o).toTitle)
                && Intrinsics.areEqual(toIdLine, ((PresendView) o).toIdLine)
                && Intrinsics.areEqual(source, ((PresendView) o).source)
                && sizeBytes == ((PresendView) o).sizeBytes
                && caption.equals(((PresendView) o).caption)
                && shortTimer == ((PresendView) o).shortTimer
                && timerSecs == ((PresendView) o).timerSecs
                && working == ((PresendView) o).working;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals uses with the usual multiplier of 31. Each long is
        // folded by XOR of its high and low halves, and a null toIdLine adds 0.
        int result = peer.hashCode();
        result = 31 * result + toTitle.hashCode();
        result = 31 * result + (toIdLine != null ? toIdLine.hashCode() : 0);
        result = 31 * result + source.hashCode();
        result = 31 * result + (int) (sizeBytes ^ (sizeBytes >>> 32));
        result = 31 * result + caption.hashCode();
        result = 31 * result + Boolean.hashCode(shortTimer);
        result = 31 * result + (int) (timerSecs ^ (timerSecs >>> 32));
        result = 31 * result + Boolean.hashCode(working);
        return result;
    }

    @Override
    public String toString() {
        return "PresendView(peer=" + peer + ", toTitle=" + toTitle
                + ", toIdLine=" + toIdLine + ", source=" + source
                + ", sizeBytes=" + sizeBytes + ", caption=" + caption
                + ", shortTimer=" + shortTimer + ", timerSecs=" + timerSecs
                + ", working=" + working + ")";
    }
}
