/*
 * Holds the media screen's state as an immutable value with value equality. New states come from
 * the masked constructor, which fills in defaults, or from copy, which builds a fresh instance
 * from an old one, so fields never change in place. equals, hashCode and toString cover every
 * field.
 */
package app.core;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable snapshot of the media screen's state.
 */
public final class MediaState {
    public final String peer;
    public final List bubbles;
    public final PresendView presend;
    public final TextMessage notice;
    public final String removeAsk;
    public final MediaSource card;
    public final ViewerView viewer;
    public final boolean preparing;
    public final MediaSettingsState settings;

    public final int rev;

    /**
     * In the masked constructor, bit 1 replaces peer with null, bit 2 replaces bubbles with the
     * empty list, and bit 0x100 replaces settings with null. Every other field starts as null,
     * false or 0. For example, mask 3 gives a state with no peer and no bubbles that keeps only
     * the settings argument.
     */
    public MediaState(String peer, List bubbles, MediaSettingsState settings, int mask) {
        this((mask & 1) != 0 ? null : peer, (mask & 2) != 0 ? EmptyList.INSTANCE : bubbles, null, null, null, null,
                null, false, (mask & 0x100) != 0 ? null : settings, 0);
    }

    public MediaState(String peer, List bubbles, PresendView presend, TextMessage notice,
                      String removeAsk, MediaSource card, ViewerView viewer, boolean preparing,
                      MediaSettingsState settings, int rev) {
        super();
        this.peer = peer;
        this.bubbles = bubbles;
        this.presend = presend;
        this.notice = notice;
        this.removeAsk = removeAsk;
        this.card = card;
        this.viewer = viewer;
        this.preparing = preparing;
        this.settings = settings;
        this.rev = rev;
    }

    /** Copies the state; each set bit of mask keeps the current value of the matching field. */
    public static MediaState copy(MediaState state, List bubbles, PresendView presend, TextMessage notice,
                                  String removeAsk, MediaSource card, ViewerView viewer, boolean preparing,
                                  MediaSettingsState settings, int rev, int mask) {
        // peer has no argument and is always taken from the old state, and bit 1 is never read
        // here. Only bits 2 through 0x200 choose between the old value and the argument.
        List newBubbles = bubbles;
        String peer = state.peer;
        if ((mask & 2) != 0) {
            newBubbles = state.bubbles;
        }
        PresendView newPresend = (mask & 4) != 0 ? state.presend : presend;
        TextMessage newNotice = (mask & 8) != 0 ? state.notice : notice;
        String newRemoveAsk = (mask & 0x10) != 0 ? state.removeAsk : removeAsk;
        MediaSource newCard = (mask & 0x20) != 0 ? state.card : card;
        ViewerView newViewer = (mask & 0x40) != 0 ? state.viewer : viewer;
        boolean newPreparing = (mask & 0x80) != 0 ? state.preparing : preparing;
        MediaSettingsState newSettings = (mask & 0x100) != 0 ? state.settings : settings;
        // With mask 0x3FE every field is kept, so the copy equals the original. With mask 0, every
        // field except peer comes from the arguments.
        int newRev = (mask & 0x200) != 0 ? state.rev : rev;
        return new MediaState(peer, newBubbles, newPresend, newNotice, newRemoveAsk, newCard, newViewer,
                newPreparing, newSettings, newRev);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaState)) return false;
        MediaState other = (MediaState) o;
        if (!Intrinsics.areEqual(this.peer, other.peer)) return false;
        if (!Intrinsics.areEqual(this.bubbles, other.bubbles)) return false;
        if (!Intrinsics.areEqual(this.presend, other.presend)) return false;
        if (!Intrinsics.areEqual(this.notice, other.notice)) return false;
        if (!Intrinsics.areEqual(this.removeAsk, other.removeAsk)) return false;
        // card is compared by reference rather than with equals, unlike the other object fields.
        if (this.card != other.card) return false;
        if (!Intrinsics.areEqual(this.viewer, other.viewer)) return false;
        if (this.preparing != other.preparing) return false;
        if (!Intrinsics.areEqual(this.settings, other.settings)) return false;
        return this.rev == other.rev;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order and multiplies by 31 between them, with
        // null counting as 0. It draws on the same fields that equals compares.
        int peerHash = (this.peer == null ? 0 : this.peer.hashCode()) * 31;
        int bubblesHash = HashAndLayoutHelpers.hashList(this.bubbles, peerHash, 31);
        int presendHash = (bubblesHash + (this.presend == null ? 0 : this.presend.hashCode())) * 31;
        int noticeHash = (presendHash + (this.notice == null ? 0 : this.notice.hashCode())) * 31;
        int removeAskHash = (noticeHash + (this.removeAsk == null ? 0 : this.removeAsk.hashCode())) * 31;
        int cardHash = (removeAskHash + (this.card == null ? 0 : this.card.hashCode())) * 31;
        int preparingHash = HashAndLayoutHelpers.hashBoolean(
                (cardHash + (this.viewer == null ? 0 : this.viewer.hashCode())) * 31, 31, this.preparing);
        int settingsHash = (preparingHash + (this.settings != null ? this.settings.hashCode() : 0)) * 31;
        return Integer.hashCode(this.rev) + settingsHash;
    }

    @Override
    public final String toString() {
        return "MediaState(peer="
                + this.peer
                + ", bubbles="
                + this.bubbles
                + ", presend="
                + this.presend
                + ", notice="
                + this.notice
                + ", removeAsk="
                + this.removeAsk
                + ", card="
                + this.card
                + ", viewer="
                + this.viewer
                + ", preparing="
                + this.preparing
                + ", settings="
                + this.settings
                + ", rev="
                + this.rev
                + ")";
    }
}
