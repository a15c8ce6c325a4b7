/*
 * Keeps a GroupDraft snapshot and a pending LifecycleAction. buildSnapshot returns a copy with one
 * field derived from the session controller's state, and reset starts over with a fresh draft and
 * cancels the pending action.
 */
package app.core;

import kotlin.text.StringsKt;

public final class ProgressTracker {
    public final NativeChatClient host;
    public final TaskListener callbacks;
    public final ProtocolReader settings;
    public final SystemProbe pool;
    public GroupDraft snapshot;
    public LifecycleAction pendingHandle;
    public int epoch;

    public ProgressTracker(NativeChatClient host, TaskListener callbacks, ProtocolReader settings, SystemProbe pool) {
        // Throws a NullPointerException up front if callbacks is null.
        callbacks.getClass();
        this.host = host;
        this.callbacks = callbacks;
        this.settings = settings;
        this.pool = pool;
        this.snapshot = new GroupDraft();
    }

    public final GroupDraft buildSnapshot() {
        GroupDraft current = this.snapshot;
        ProtocolReader reader = this.settings;
        // The tri-state comes from the controller behind settings: UNKNOWN until nameResolved,
        // then NONE for a blank draftText and SET otherwise. this.snapshot itself is not
        // reassigned.
        GroupDraft copy = GroupDraft.copy(current, null, 0L, null, null, false, 0,
                !((ChatSessionController) reader.value).nameResolved ? ValueState.UNKNOWN
                        : StringsKt.isBlank(((ChatSessionController) reader.value).draftText) ? ValueState.NONE : ValueState.SET, 127);
        return copy;
    }

    public final void cancelPending() {
        LifecycleAction pending = this.pendingHandle;
        if (pending != null) {
            pending.get();
        }
    }

    /**
     * epoch grows on every reset, so a holder of an earlier value can tell it is stale. The draft
     * is replaced before the pending action is cancelled.
     */
    public final void reset() {
        this.epoch++;
        this.snapshot = new GroupDraft();
        cancelPending();
    }
}
