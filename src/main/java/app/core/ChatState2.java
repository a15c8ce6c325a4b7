/*
 * Immutable snapshot of a chat screen's state: a peer, two maps, a long, an armed flag, an
 * optional sheet, viewer and notice, and a working flag. Changes are made by building a new
 * instance with copy, where each set bit of the mask keeps a field from the existing state and
 * each clear bit takes the matching argument. equals and hashCode cover all nine fields, so two
 * snapshots with the same contents compare equal. That lets callers detect real changes by
 * comparing the old and new state.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class ChatState2 {
    public final String peer;
    public final Map meta;
    public final long setting;
    public final Map settings;
    public final boolean armedOnce;
    public final ChatHelpers2 sheet;
    public final ViewerState viewer;
    public final VanishLabel line;
    public final boolean working;

    /**
     * meta and settings must not be null, because getClass() throws NullPointerException on a null
     * reference. peer, sheet, viewer and line may be null.
     */
    public ChatState2(String peer, Map meta, long setting, Map settings, boolean armedOnce, ChatHelpers2 sheet, ViewerState viewer, VanishLabel line, boolean working) {
        meta.getClass();
        settings.getClass();
        this.peer = peer;
        this.meta = meta;
        this.setting = setting;
        this.settings = settings;
        this.armedOnce = armedOnce;
        this.sheet = sheet;
        this.viewer = viewer;
        this.line = line;
        this.working = working;
    }

    /**
     * Mask bits map to fields as follows: 1 peer, 2 meta, 4 setting, 8 settings, 16 armedOnce, 32
     * sheet, 64 viewer, 128 line and 256 working. For example, mask 255 keeps the first eight
     * fields and takes working from selfOpId. Mask 511 returns a copy equal to state. Mask 0 uses
     * only the arguments.
     */
    public static ChatState2 copy(ChatState2 state, String peer, Map meta, long setting, LinkedHashMap settings, boolean roster, ChatHelpers2 sheet, ViewerState viewer, VanishLabel line, boolean selfOpId, int i) {
        String currentId;
        Map currentName;
        long snapshotOrNull;
        Map knownUnafterwards;
        boolean scheduledDeletions;
        ChatHelpers2 moveVisualBlur;
        ViewerState ownsScreenRecording;
        VanishLabel isFileReady;
        boolean acceptRawRebuild;
        if ((i & 1) != 0) {
            currentId = state.peer;
        } else {
            currentId = peer;
        }
        if ((i & 2) != 0) {
            currentName = state.meta;
        } else {
            currentName = meta;
        }
        if ((i & 4) != 0) {
            snapshotOrNull = state.setting;
        } else {
            snapshotOrNull = setting;
        }
        if ((i & 8) != 0) {
            knownUnafterwards = state.settings;
        } else {
            knownUnafterwards = settings;
        }
        if ((i & 16) != 0) {
            scheduledDeletions = state.armedOnce;
        } else {
            scheduledDeletions = roster;
        }
        if ((i & 32) != 0) {
            moveVisualBlur = state.sheet;
        } else {
            moveVisualBlur = sheet;
        }
        if ((i & 64) != 0) {
            ownsScreenRecording = state.viewer;
        } else {
            ownsScreenRecording = viewer;
        }
        if ((i & 128) != 0) {
            isFileReady = state.line;
        } else {
            isFileReady = line;
        }
        if ((i & 256) != 0) {
            acceptRawRebuild = state.working;
        } else {
            acceptRawRebuild = selfOpId;
        }
        // The non-null checks run after the mask is applied, so they check the maps that will
        // actually be stored. A map kept from state passes, and a null map argument with its bit
        // clear throws. A null state with any field bit set fails earlier, at the field read.
        state.getClass();
        currentName.getClass();
        knownUnafterwards.getClass();
        return new ChatState2(currentId, currentName, snapshotOrNull, knownUnafterwards, scheduledDeletions, moveVisualBlur, ownsScreenRecording, isFileReady, acceptRawRebuild);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatState2)) {
            return false;
        }
        ChatState2 chatState2 = (ChatState2) other;
        if (!Intrinsics.areEqual(this.peer, chatState2.peer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meta, chatState2.meta)) {
            return false;
        }
        if (this.setting != chatState2.setting) {
            return false;
        }
        if (!Intrinsics.areEqual(this.settings, chatState2.settings)) {
            return false;
        }
        if (this.armedOnce != chatState2.armedOnce) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sheet, chatState2.sheet)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.viewer, chatState2.viewer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.line, chatState2.line)) {
            return false;
        }
        if (this.working != chatState2.working) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String peer = this.peer;
        // Fields are combined in declaration order with multiplier 31, and a null nullable field
        // contributes 0. Changing the field order or the equals fields must be matched here to
        // keep equal objects hashing equal.
        int peerHash = (peer == null ? 0 : peer.hashCode()) * 31;
        int metaHash = (this.meta.hashCode() + peerHash) * 31;
        // The long and boolean fields go through HashAndLayoutHelpers, so equal snapshots depend
        // on those helpers being deterministic.
        int settingHash = HashAndLayoutHelpers.hashLong(this.setting, metaHash, 31);
        int armedHash = HashAndLayoutHelpers.hashBoolean((this.settings.hashCode() + settingHash) * 31, 31, this.armedOnce);
        ChatHelpers2 sheet = this.sheet;
        int sheetHash = (armedHash + (sheet == null ? 0 : sheet.hashCode())) * 31;
        ViewerState viewer = this.viewer;
        int viewerHash = (sheetHash + (viewer == null ? 0 : viewer.hashCode())) * 31;
        VanishLabel line = this.line;
        int lineHash = (viewerHash + (line != null ? line.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.working) + lineHash;
    }

    @Override
    public final String toString() {
        return "VanishState(peer=" + this.peer + ", meta=" + this.meta + ", setting=" + this.setting + ", settings=" + this.settings + ", armedOnce=" + this.armedOnce + ", sheet=" + this.sheet + ", viewer=" + this.viewer + ", line=" + this.line + ", working=" + this.working + ")";
    }
}
